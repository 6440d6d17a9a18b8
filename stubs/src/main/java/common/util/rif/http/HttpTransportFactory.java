/*
 * Stand-in for the outside rif library: opens the HTTP connections that requesters post to.
 */
package common.util.rif.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportFactory {

    public HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        return connection;
    }
}

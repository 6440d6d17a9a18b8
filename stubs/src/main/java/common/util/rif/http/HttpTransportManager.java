/*
 * Stand-in for the outside rif library: hands out the shared HttpTransportFactory.
 */
package common.util.rif.http;

public class HttpTransportManager {

    private static final HttpTransportFactory FACTORY = new HttpTransportFactory();

    public static HttpTransportFactory getTransportFactory() {
        return FACTORY;
    }
}

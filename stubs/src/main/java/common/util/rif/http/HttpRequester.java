/*
 * Stand-in for the outside rif library: the HTTP exchange both requesters share. Each request is
 * one POST whose body holds this requester's client id, the method code and the argument array;
 * the reply holds the response type and its data. The client id is made once, so a later init()
 * after close() speaks for the same client.
 */
package common.util.rif.http;

import common.util.rif.Request;
import common.util.rif.Requester;
import common.util.rif.RequesterInitializationException;
import common.util.rif.Response;
import common.util.rif.ResponseHandler;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;
import common.util.storable.StorableTypes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public abstract class HttpRequester implements Requester {

    private final HttpTransportFactory factory;
    private final String url;
    private final StorableTypes types;
    private final String clientId = UUID.randomUUID().toString();
    private volatile URL target;

    protected HttpRequester(HttpTransportFactory factory, String url, StorableTypes types) {
        this.factory = factory;
        this.url = url;
        this.types = types;
    }

    public void init() throws RequesterInitializationException {
        try {
            target = new URL(url);
        } catch (MalformedURLException e) {
            throw new RequesterInitializationException("Bad url " + url, e);
        }
    }

    public void close() {
        target = null;
    }

    public boolean isActive() {
        return target != null;
    }

    public String getConnString() {
        return url;
    }

    public void makeRequest(Request request, ResponseHandler handler) throws IOException {
        URL to = target;
        if (to == null)
            throw new IOException("Requester is not active");
        HttpURLConnection connection = factory.openConnection(to);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            StorableOutputStream out = new StorableOutputStream(
                    new BufferedOutputStream(connection.getOutputStream()), types);
            out.writeObject(clientId);
            out.writeInt(request.getMethodId());
            out.writeObject(request.getArguments());
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            StorableInputStream in = new StorableInputStream(
                    new BufferedInputStream(connection.getInputStream()), types);
            try {
                int type = in.readInt();
                handler.onResponse(new Response(type, in.readObject()));
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Stand-in for the outside rif library: a channel to a server that sends requests and hands each
 * reply to its handler; active from init() to close().
 */
package common.util.rif;

import java.io.IOException;

public interface Requester {

    void init() throws RequesterInitializationException;

    void close();

    boolean isActive();

    String getConnString();

    void makeRequest(Request request, ResponseHandler handler) throws IOException;
}

/*
 * Stand-in for the outside rif library: receives the Response to a request.
 */
package common.util.rif;

public interface ResponseHandler {

    void onResponse(Response response);
}

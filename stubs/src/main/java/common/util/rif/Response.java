/*
 * Stand-in for the outside rif library: a reply, its type (0 a result, -1 a Throwable) and data.
 */
package common.util.rif;

public class Response {

    private final int responseType;
    private final Object responseData;

    public Response(int responseType, Object responseData) {
        this.responseType = responseType;
        this.responseData = responseData;
    }

    public int getResponseType() {
        return responseType;
    }

    public Object getResponseData() {
        return responseData;
    }
}

/*
 * Stand-in for the outside rif library: builds the Request for a method and its arguments.
 */
package common.util.rif;

public class RequestFactory {

    public Request createRequest(Method method, Object[] arguments) {
        return new Request(method.getId(), arguments);
    }
}

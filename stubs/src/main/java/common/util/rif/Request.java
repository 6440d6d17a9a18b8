/*
 * Stand-in for the outside rif library: one call, the method's code and its arguments.
 */
package common.util.rif;

import java.util.Arrays;

public class Request {

    private final int methodId;
    private final Object[] arguments;

    public Request(int methodId, Object[] arguments) {
        this.methodId = methodId;
        this.arguments = arguments;
    }

    public int getMethodId() {
        return methodId;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public String toString() {
        return Arrays.deepToString(arguments);
    }
}

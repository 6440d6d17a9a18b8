/*
 * Stand-in for the outside rif (remote interface) library, which no registry serves: a remote
 * method, named by its numeric id, with its name and parameter classes.
 */
package common.util.rif;

public class Method {

    private final int id;
    private final String name;
    private final Class[] parameterTypes;

    public Method(int id, String name, Class[] parameterTypes) {
        this.id = id;
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Class[] getParameterTypes() {
        return parameterTypes;
    }

    public String toString() {
        return name + "#" + id;
    }
}

/*
 * Stand-in for the outside rif library: the table of a protocol's remote methods.
 */
package common.util.rif;

public interface RemoteMethods {

    Method methodByCode(int code);

    int codeByMethod(Method method);

    String getId();

    int getVersion();

    int getMinimalCompatibleVersion();
}

/*
 * Stand-in for the outside storable library, which no registry serves: an object that writes
 * itself to a StorableOutputStream and reads itself back from a StorableInputStream.
 */
package common.util.storable;

import java.io.IOException;

public interface Storable {

    int getTypeVersion();

    void storeObject(StorableOutputStream out) throws IOException;

    void restoreObject(StorableInputStream in) throws IOException;
}

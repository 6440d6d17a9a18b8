/*
 * Carries the result of a login: online id, user id, user type and a permission bit set, written
 * and read in that order through the Storable streams. Equality and hashing use only the online
 * id.
 */
package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class LoginContext implements Storable {

    public static final String CLSID = "$Id: LoginContext.java 161 2006-12-21 17:08:38Z dlee $";

    public static final int TYPE_VERSION = 1;

    /**
     * Each permission constant is a single distinct bit, so several can be combined with | and
     * tested against a mask with &.
     */
    public static final int PERMISSION_FX = 0x00000020;
    public static final int PERMISSION_CFD = 0x00000040;
    public static final int PERMISSION_SB = 0x00000080;



    private long online_id;
    private int user_id;
    private User.Type user_type;
    private long permissions;

    public LoginContext() {
    }

    public LoginContext(int online_id_in, int user_id_in, User.Type user_type_in, long permissions_in) {
        online_id = online_id_in;
        user_id = user_id_in;
        user_type = user_type_in;
        permissions = permissions_in;
    }

    public long getOnlineId() {
        return online_id;
    }

    public int getUserId() {
        return user_id;
    }


    public User.Type getUserType() {
        return user_type;
    }

    public long getPermissions() {
        return permissions;
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    public void storeObject(StorableOutputStream sos) throws IOException {
        sos.writeLong(online_id);
        sos.writeInt(user_id);
        // The user type goes out as its code and comes back through User.Type.find, so user_type
        // must be non-null when storing.
        sos.writeInt(user_type.code());
        sos.writeLong(permissions);
    }


    public void restoreObject(StorableInputStream sis) throws IOException {
        online_id = sis.readLong();
        user_id = sis.readInt();
        user_type = User.Type.find(sis.readInt());
        permissions = sis.readLong();
    }


    public int hashCode() {
        // Folds the 64-bit online id into 32 bits by XOR of its low and high halves. The int cast
        // keeps only the low 32 bits, so the signed shift gives the same result as an unsigned
        // one: for id 0x100000002 the hash is 2 ^ 1 = 3.
        return (int) (online_id ^ (online_id >> 32));
    }


    public boolean equals(Object other) {
        if (other == this) return true;
        if (other instanceof LoginContext) return ((LoginContext) other).online_id == this.online_id;
        return false;
    }


    public String toString() {
        StringBuffer result = new StringBuffer(128);
        result.append("LoginContext [online_id = ").append(online_id);
        result.append(", user_id = ").append(user_id);
        result.append(", user_type = ").append(user_type);
        result.append("]");
        return result.toString();
    }
}

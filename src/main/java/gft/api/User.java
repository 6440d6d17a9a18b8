package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

/**
 * The class represents user details.
 * 
 */
public class User implements Storable {

    /**
     * Revision information.
     */
    public static final String CLSID = "$Id: User.java 76 2006-01-13 13:41:10Z devthree $";

    public static final int TYPE_VERSION = 1;

    private int user_id;

    private long online_id;

    private Type user_type;

    /**
     * Default constructor.
     */
    public User() {
    }

    /**
     * Constructor.
     * 
     * @param user_id            user unique id.
     * @param online_id            online user id.
     * @param user_type            user type.
     */
    public User(int user_id, long online_id, Type user_type) {
        this.user_id = user_id;
        this.online_id = online_id;
        this.user_type = user_type;
    }

    /**
     * Get user id.
     * 
     * @return user id.
     */
    public int getUserId() {
        return user_id;
    }

    /**
     * Get user online id.
     * 
     * @return online user id.
     */
    public long getOnlineId() {
        return online_id;
    }

    /**
     * Get user type.
     * 
     * @return user type.
     */
    public Type getUserType() {
        return user_type;
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    /**
     * The write order must mirror restoreObject. user_type is stored as its code, so it must be
     * non-null before storing.
     */
    public void storeObject(StorableOutputStream out) throws IOException {
        out.writeInt(user_id);
        out.writeLong(online_id);
        out.writeInt(user_type.code());
    }

    public void restoreObject(StorableInputStream in) throws IOException {
        user_id = in.readInt();
        online_id = in.readLong();
        user_type = Type.find(in.readInt());
    }

    /**
     * Identity is the user id alone. online_id and user_type do not take part.
     */
    public int hashCode() {
        return user_id;
    }

    public boolean equals(Object other) {
        if (other == this)
            return true;
        else if (other instanceof User)
            return ((User) other).user_id == user_id;
        else
            return false;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer(64);
        buffer.append("User [user_id = ");
        buffer.append(user_id);
        buffer.append(", online_id = ");
        buffer.append(online_id);
        buffer.append(", user_type = ");
        buffer.append(user_type);
        buffer.append("]");

        return buffer.toString();
    }

    /**
     * User type.
     */
    public static class Type extends Enumerable {

        /**
         * Staff.
         */
        public static final Type BOP = new Type(1, "B");

        /**
         * Our customer.
         */
        public static final Type CLIENT = new Type(2, "C");

        /**
         * Dealer.
         */
        public static final Type DEALER = new Type(3, "D");

        /**
         * System account.
         */
        public static final Type SYSTEM = new Type(4, "S");

        /**
         * Notional Account.
         */
        public static final Type NOTIONAL_ACCOUNT = new Type(5, "N");

        /**
         * Names are single letters such as "B" or "C", so find(String) matches those letters, not
         * the constant names.
         */
        protected Type(int code, String name) {
            super(code, name);
        }

        /**
         * Find user type by name.
         * 
         * @param name
         *            user type name.
         * @return user type object.
         */
        public static Type find(String name) {
            return (Type) Enumerable.findByName(User.Type.class, name);
        }

        /**
         * Find user type by code.
         * 
         * @param code
         *            user type code.
         * @return user type object.
         */
        public static Type find(int code) {
            return (Type) Enumerable.findByCode(User.Type.class, code);
        }
    }

}

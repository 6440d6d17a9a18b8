/*
 * Carries login credentials and session settings as a Storable object. The constructors keep every
 * field as text in two parallel arrays: keys holds the field ids and values holds the text at the
 * same index. Getters look a field up by id and parse numbers back when called. storeObject and
 * restoreObject move only those two arrays, so a restored request answers from whatever pairs it
 * received.
 */
package gft.api;

import com.devexperts.util.Validate;
import com.deware.enum11.Enumerable;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import gft.api.impl.ServerAPI;

import java.io.IOException;

public class LoginRequest implements Storable {

    public static final String CLSID = "$Id: LoginRequest.java 138 2006-10-04 09:53:01Z jdoe $";

    public static final int TYPE_VERSION=0x01;

    //keys

    private static final int LOGIN_ID            = 0;
    private static final int PASSWORD_ID         = 1;
    private static final int VERSION_ID          = 2;
    private static final int PERMISSIONS_ID      = 3;
    private static final int LOGIN_TYPE_ID       = 4;
    private static final int APP_NAME_ID         = 5;
    private static final int PLATFORM_ID         = 6;



    /**
     * values[i] is the text for field keys[i]. Both arrays stay null after the no-argument
     * constructor until restoreObject fills them.
     */
    private int[] keys;
    private String[] values;


    /**
     * Only a constant's code, 1 to 4, is stored in values; getLoginType maps it back to the
     * constant.
     */
    public static class MultipleLoginType extends Enumerable {

        public static final MultipleLoginType SINGLE_FORCE_LOGOUT = new MultipleLoginType(1,"SF");
        public static final MultipleLoginType SINGLE_WAIT_LOGOUT = new MultipleLoginType(2,"SW");
        public static final MultipleLoginType SINGLE_WAIT_DB_LOGOUT = new MultipleLoginType(3,"SWDB");
        public static final MultipleLoginType MULTIPLE = new MultipleLoginType(4,"M");

        private MultipleLoginType(int id,String s) {
            super(id,s);
        }

        public static MultipleLoginType find(String name) {
            return (MultipleLoginType)Enumerable.findByName(MultipleLoginType.class,name);
        }

        public static MultipleLoginType find(int id) {
            return (MultipleLoginType)Enumerable.findByCode(MultipleLoginType.class,id);
        }

    }

    /**
     * Leaves keys and values null, so restoreObject must run before any getter, which would
     * otherwise fail on keys.length.
     */
    public LoginRequest() {}

    public LoginRequest(String login,String password) {
        this(login,password,TradingPermission.FX.getFlag());
    }

    public LoginRequest(String login,String password,int permissions)  {
        this(login,password,permissions,MultipleLoginType.SINGLE_WAIT_DB_LOGOUT);
    }

    public LoginRequest(String login,String password,int permissions,MultipleLoginType loginType)  {
        this(login,password,permissions,loginType,null,null);
    }


    /**
     * Every shorter constructor ends here, defaulting permissions to the FX flag and the login
     * type to SINGLE_WAIT_DB_LOGOUT. A null login, password or loginType fails Validate, while a
     * null appName or platform is stored as an empty string.
     */
    public LoginRequest(String login,String password,int permissions,MultipleLoginType loginType,String appName,String platform)  {
        Validate.notNull(login,"login is null");
        Validate.notNull(password,"password is null");
        Validate.notNull(loginType,"login type is null");

        keys=new int[] { LOGIN_ID,PASSWORD_ID,VERSION_ID,PERMISSIONS_ID,LOGIN_TYPE_ID,APP_NAME_ID,PLATFORM_ID};
        // Numbers become decimal text. For example, SINGLE_WAIT_DB_LOGOUT is stored as "3", and
        // getLoginType reads it back through find(3).
        values=new String[]{ login,password,String.valueOf(ServerAPI.PUBLIC_API_VERSION),String.valueOf(permissions),String.valueOf(loginType.code()),appName==null ? "" : appName,platform==null ? "" : platform};
    }

    /**
     * Linear scan that returns null when the id is absent, as it can be in arrays received by
     * restoreObject.
     */
    private String getValue(int id) {
        for(int i=0;i<keys.length;i++) {
            if(keys[i]==id) {
                return values[i];
            }
        }

        return null;
    }

    /**
     * Integer.parseInt throws NumberFormatException on a null or non-numeric value.
     */
    private int getIntValue(int id) {
        return Integer.parseInt(getValue(id));
    }

    public String getLogin() {
        return getValue(LOGIN_ID);
    }

    public String getPassword() {
        return getValue(PASSWORD_ID);
    }

    public int getVersion() {
        return getIntValue(VERSION_ID);
    }

    public int getPermissions() {
        return getIntValue(PERMISSIONS_ID);
    }

    public MultipleLoginType getLoginType() {
        return MultipleLoginType.find(getIntValue(LOGIN_TYPE_ID));
    }

    public String getAppName() {
        return getValue(APP_NAME_ID);
    }

    public String getPlatform() {
        return getValue(PLATFORM_ID);
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    public void storeObject(StorableOutputStream out) throws IOException {
        out.writeObject(keys);
        out.writeObject(values);
    }

    public void restoreObject(StorableInputStream in) throws IOException {
        keys=(int[])in.readObject();
        values=(String[])in.readObject();
    }


    /**
     * Masks the password and omits app name and platform. Because it parses the numeric fields, it
     * throws if one of them is missing.
     */
    public String toString() {
        return new StringBuffer()
                .append("LoginRequest{login=").append(getLogin())
                .append(", password=").append("*****")
                .append(", version=").append(getVersion())
                .append(", permissions=").append(getPermissions())
                .append(", loginType=").append(getLoginType())
                .append('}')
                .toString();
    }
}

/*
 * Login failure carried as a StorableException. It pairs an Error enumeration value with the
 * inherited message, and writes the error code followed by the message so restoreObject can
 * rebuild both.
 */
package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class LoginException extends StorableException {

    public static final String CLSID = "$Id: LoginException.java 332 2009-03-17 15:54:39Z ckelly $";

    private static final int TYPE_VERSION = 1;

    private Error error;


    public LoginException() {
    }

    /**
     * The message is taken from the error's name, so the error must be non-null here.
     */
    public LoginException(Error error) {
        super(error.name());
        this.error = error;
    }


    public Error getError() {
        return error;
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    public void storeObject(StorableOutputStream output_stream) throws IOException {
        output_stream.writeInt(error.code());
        output_stream.writeObject(super.message);
    }


    public void restoreObject(StorableInputStream input_stream) throws IOException {
        // If the code finds no Error, UNKNOWN_ERROR is used instead, so getError is never null
        // after restoring. The message is still read afterwards to keep the stream aligned with
        // storeObject.
        error = Error.find(input_stream.readInt());
        if (error == null) {
            error = Error.UNKNOWN_ERROR;
        }
        super.message = (String)input_stream.readObject();
    }

    /**
     * Codes 0 to 6 are the values storeObject writes and restoreObject looks up.
     */
    public static class Error extends Enumerable {
        protected Error(int code, String mnemonic) {
            super(code, mnemonic);
        }
        public static final Error UNKNOWN_ERROR = new Error(0, "Login failed");
        public static final Error INVALID_CREDENTIALS = new Error(1, "Invalid credentials");
        public static final Error ALREAY_LOGGED_IN = new Error(2, "Already logged in");
        public static final Error LOGIN_EXPIRED = new Error(3, "Login expired");
        public static final Error ACCESS_DENIED = new Error(4, "Access denied");
        public static final Error AGREEMENT_EXPIRED = new Error(5, "Agreement expired");
        public static final Error LOGIN_DISABLED = new Error(6, "Login is disabled");
        public static Error find(String errorString) {
            return (Error) Enumerable.findByName(LoginException.Error.class, errorString);
        }
        public static Error find(int errorCode) {
            return (Error) Enumerable.findByCode(LoginException.Error.class, errorCode);
        }
    }
}

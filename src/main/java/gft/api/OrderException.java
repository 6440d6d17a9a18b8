/*
 * Carries an order failure as a code from a fixed set of errors plus a text message, and can be
 * written to and read from the storable streams. The message is built from the error's name,
 * optionally followed by a comma, a space and extra text. storeObject writes the error code and
 * then the message, and restoreObject reads them back in the same order, falling back to the
 * unspecified error when the code finds no constant.
 */
package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class OrderException extends StorableException 
{
    public static final String CLSID = "$Id: OrderException.java 371 2010-07-15 14:22:10Z devuser3 $";
    private static final int TYPE_VERSION = 1;

    /**
     * Each error pairs a numeric code, which is what goes on the stream, with a readable name that
     * starts the exception message. The two find methods resolve a name or a code back to the
     * constant.
     */
    public static class Error extends Enumerable
    {
            public static final Error UNSPECIFIED_ORDER_ERROR = new Error(0, "Unspecified order error");
            public static final Error INVALID_ORDER_OPERATION = new Error(1, "Invalid operation");
            public static final Error INVALID_ORDER_STATE = new Error(2, "Invalid order state");
            public static final Error INVALID_ACCOUNT_STATE = new Error(3, "Invalid account state");
            public static final Error INVALID_ORDER_PRICE = new Error(4, "Invalid order price");
            public static final Error INVALID_ORDER_VOLUME = new Error(5, "Invalid order volume");
            public static final Error INVALID_ORDER_TYPE = new Error(6, "Invalid order type");
            public static final Error ACCOUNT_DISABLED = new Error(7, "Account disabled");
            public static final Error ACCOUNT_NOT_ALLOWED = new Error(8, "Account not allowed");
            public static final Error INVALID_INSTRUMENT = new Error(9, "Invalid instrument");
            public static final Error EQUITY_NOT_ENOUGH = new Error(10, "Equity not enough");
            public static final Error GSTOP_DISABLED = new Error(11, "Guaranteed Stop Order disabled");
            public static final Error NOT_ALLOWED_ON_WEEKEND = new Error(12, "Not allowed on weekend");
            public static final Error MARKET_IS_CLOSED = new Error(13, "Market is closed");
            public static final Error PERMISSION_DENIED = new Error(14, "Permission denied");
	    public static final Error NO_SUCH_TICKET = new Error(15, "There is no such ticket or ticket is already closed");
	    public static final Error FIFO_PRINCIPLE_VIOLATION = new Error(16, "PBFX tickets can be closed only in FIFO order");
            protected Error(int code, String name)
            { super(code, name); }

            public static Error find(String name)
            { return (Error)findByName(OrderException.Error.class, name); }
            public static Error find(int code)
            { return (Error)findByCode(OrderException.Error.class, code); }
    }

    private Error error;

    /**
     * Passing a null error throws a NullPointerException from error.name() before the field is
     * set.
     */
    public OrderException(Error error)
    {
            super(error.name());
            this.error = error;
    }

    public OrderException(Error error, String text)
    {
            super(error.name() + ", " + text);
            this.error = error;
    }

    /**
     * Leaves error null. storeObject then writes code 0, and restoreObject turns that into
     * UNSPECIFIED_ORDER_ERROR.
     */
    public OrderException()
    { // just for reflection
    }

    public Error getError()
    { return error; }

    public int getTypeVersion()
    { return TYPE_VERSION; }

    public void storeObject(StorableOutputStream output_stream)
            throws IOException
    {
            output_stream.writeInt(error != null ? error.code() : 0);
            output_stream.writeObject(message);
    }

    public void restoreObject(StorableInputStream input_stream)
            throws IOException
    {
            // If find returns null for the code read, the check below replaces it, so getError is
            // never null after a restore.
            error = Error.find(input_stream.readInt());
            if (error == null)
                error = Error.UNSPECIFIED_ORDER_ERROR;
            message = (String)input_stream.readObject();
    }

}

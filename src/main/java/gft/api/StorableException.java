package gft.api;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

/**
  * A <tt>StorableException</tt> indicates that a method has encountered transport-specific error
  * while trying to return method result or throw an exception.
*/
abstract class StorableException extends Exception implements Storable
{
    /**
     * Identifier string only. Package-private and abstract, so only this package can subclass it.
     */
    public static final String CLSID = "$Id: StorableException.java 7 2004-10-11 11:14:19Z asmith $";

    /** Exception message to send back to stream */
    protected String message;

    /**
      * Constructs a <tt>StorableException</tt> without detailed description.
    */
    protected StorableException()
    {
        super();
    }

    /**
      * Constructs a <tt>StorableException</tt> with the specified
      * detail message.
      * @param message the detail message
    */
    protected StorableException(String message)
    {
        super();
        // Kept in this class's own field, not passed to Exception. getMessage is overridden to
        // return it, and the no-arg form leaves it null.
        this.message = message;
    }

    /**
      * The exception message.
    */
    public String getMessage()
    {
        // Returns the field, so a value set by a subclass in restoreObject shows up here.
        return message;
    }

    /**
      * Restore transport-specific error details.
      * @param in input stream to read from
      * @throws IOException if an I/O error occurs
    */
    public abstract void restoreObject(StorableInputStream in) throws IOException;

    /**
      * Store transport-specific error details
      * @param out output stream to write into
      * @throws IOException if an I/O error occurs
    */
    public abstract void storeObject(StorableOutputStream out) throws IOException;

    /**
      * Version of transport-specific error details.
    */
    public abstract int getTypeVersion();
}

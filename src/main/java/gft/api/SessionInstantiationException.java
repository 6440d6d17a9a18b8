package gft.api;

import com.devexperts.util.NestingException;

/**
  * A <tt>SessionInstantiationException</tt> indicates an error trying to
  * create a <tt>Session</tt>.
*/
public class SessionInstantiationException extends NestingException
{
    /**
     * Identifier string only.
     */
    public static final String CLSID = "$Id: SessionInstantiationException.java 138 2006-10-04 09:53:01Z jdoe $";

    /**
      * Constructs a <tt>SessionInstantiationException</tt> with the specified
      * detail message.
      *
      * @param message the detail message
    */
    public SessionInstantiationException(String message)
    {
        // Message-only form, with no cause attached.
        super(message);
    }

    /**
      * Constructs a <tt>SessionInstantiationException</tt> with the specified
      * detail message and nested <tt>Throwable</tt> cause.
      *
      * @param message the detail message
      * @param cause the nested <tt>Throwable</tt>
    */
    public SessionInstantiationException(String message, Throwable cause)
    {
        // Use this form when wrapping a lower-level failure, so the original throwable travels
        // with the message.
        super(message, cause);
    }

    /**
      * Constructs a <tt>SessionInstantiationException</tt> with no detail message.
    */
    public SessionInstantiationException()
    {
    }

    /**
      * Constructs a <tt>SessionInstantiationException</tt> with a nested
      * <tt>Throwable</tt> cause.
      *
      * @param cause the nested <tt>Throwable</tt>
    */
    public SessionInstantiationException(Throwable cause)
    {
        // The cause alone, with no message of its own.
        super(cause);
    }

}

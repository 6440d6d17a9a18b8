package gft.api;

/**
 * The Exception that serves as method's wrappers to deal with library
 * compatibility of the client and the server.
 * 
 */
public abstract class VersionException extends Exception {

	/**
	 * Revision information
	 */
	public static final String CLSID = "$Id: VersionException.java 92 2006-02-21 11:34:13Z devthree $";

	/**
	 * Constructor.
	 * 
	 * @param API_LEVEL
	 *            API level number.
	 */
	protected VersionException(int API_LEVEL) {
		// The API level becomes the message as decimal text, so getMessage returns it, for example
		// "3".
		super(Integer.toString(API_LEVEL));
	}

}

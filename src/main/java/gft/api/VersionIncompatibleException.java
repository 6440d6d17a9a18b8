package gft.api;

/**
 * Indicates that the compatibility between the client and the server can not be
 * guaranteed and the libraries will raise an exception upon any call to
 * server-side methods.
 * 
 */
public class VersionIncompatibleException extends VersionException {

	/**
	 * Revision information
	 */
	public static final String CLSID = "$Id: VersionIncompatibleException.java 92 2006-02-21 11:34:13Z devthree $";

	/**
	 * Constructor.
	 * 
	 * @param API_LEVEL
	 *            API level version of the client.
	 */
	public VersionIncompatibleException(int API_LEVEL) {
		// The client's API level is passed up unchanged and is readable only through getMessage.
		super(API_LEVEL);
	}

}

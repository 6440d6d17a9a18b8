package gft.api;

/**
 * Indicates that the client libraries are compatible with the server, but a new
 * version is available which introduces some non-breaking changes, and newer
 * functionality can be used.
 * 
 */
public class VersionNotUpToDateException extends VersionException {

	/**
	 * Revision information
	 */
	public static final String CLSID = "$Id: VersionNotUpToDateException.java 92 2006-02-21 11:34:13Z devthree $";

	/**
	 * Constructor.
	 * 
	 * @param API_LEVEL
	 *            API level version of the client.
	 */
	public VersionNotUpToDateException(int API_LEVEL) {
		// The client's API level is passed up unchanged and is readable only through getMessage as
		// text.
		super(API_LEVEL);
	}

}

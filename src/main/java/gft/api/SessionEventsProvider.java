package gft.api;

/**
  * Represents <tt>Session</tt> services supporting interface handling session events.
*/
public interface SessionEventsProvider
{
    /**
     * Identifier only. remove returns whether the listener was registered.
     */
    public static final String CLSID = "$Id: SessionEventsProvider.java 7 2004-10-11 11:14:19Z asmith $";

    /**
      * Adds a new session state listener
      * @param listener <tt>SessionStateListener</tt> implementation instance.
      * @see SessionStateListener
    */
    public void addSessionStateListener(SessionStateListener listener);

    /**
      * Removes a session state listener.
      * @param listener <tt>SessionStateListener</tt> implementation instance.
      * @return <tt>true</tt> if it was really a listener, <tt>false</tt> otherwise.
    */
    public boolean removeSessionStateListener(SessionStateListener listener);

}

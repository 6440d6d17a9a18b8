package gft.api;

/**
  * Represents a session state listener interface - contains a method handling session
  * state events.
*/
public interface SessionStateListener
{
    /**
     * Identifier string only.
     */
    public static final String CLSID = "$Id: SessionStateListener.java 7 2004-10-11 11:14:19Z asmith $";

    /**
      * Session state change callback method.
    */
    public void onSessionStateInvalidation();

}

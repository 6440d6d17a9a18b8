package gft.api;

/**
  * Represents a quote events provider interface for objects implementing {@link gft.api.QuoteUpdateListener}.
  * @see gft.api.QuoteUpdateListener
  * @see gft.api.SessionEventsProvider
*/
public interface QuoteEventsProvider
{
    /**
     * Identifier only. remove reports whether the listener was registered; the contract leaves
     * duplicate and null handling to the implementation.
     */
    public static final String CLSID = "$Id: QuoteEventsProvider.java 7 2004-10-11 11:14:19Z asmith $";

    /**
      * Adds a new listener on quote events.
      * @param listener <tt>QuoteUpdateListener</tt> implementation instance.
    */
    public void addQuoteUpdateListener(QuoteUpdateListener listener);

    /**
      * Removes a quote events listener.
      * @param listener Listener to remove.
      * @return <tt>true</tt> if it was really a listener, <tt>false</tt> otherwise.
    */
    public boolean removeQuoteUpdateListener(QuoteUpdateListener listener);

}

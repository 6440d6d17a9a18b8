package gft.api;

/**
  * Represents a quote listener interface - contains a method handling quote events.
  * @see gft.api.QuoteEventsProvider
  * @see gft.api.SessionEventsProvider
*/
public interface QuoteUpdateListener
{
    /**
     * Identifier only. Callbacks run on the delivery path, so a slow handler delays every later
     * update.
     */
    public static final String CLSID = "$Id: QuoteUpdateListener.java 7 2004-10-11 11:14:19Z asmith $";

    /**
      * Quotes update notification callback method. Do not perform any time consuming
      * operations within this method - otherwise the event delivery latency will grow
      * with negative influence on application performance.
    */
    public void onQuotesUpdate(Quote [] quotes);
}

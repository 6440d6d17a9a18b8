package gft.api;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
  * Pricing interface provides methods to obtain pricing information (historical and current) and
  * subscribe as a listener of QuoteUpdate events. This interface inherits {@link gft.api.QuoteEventsProvider}
  * to provide listener support for {@link gft.api.QuoteUpdateListener} implementations.
  *
  */
public interface Pricing extends QuoteEventsProvider
{
    /**
     * Identifier only. Every method here is a remote call that can throw RemoteException. Because
     * this interface extends QuoteEventsProvider, an implementation must also manage quote
     * listeners.
     */
    public static final String CLSID = "$Id: Pricing.java 196 2007-02-13 10:26:44Z jdoe $";
    
    /**
      * Lists all instrument's quotes available thru the server.
      * @return the array of {@link gft.api.Quote} intances representing
      * current instruments' quotes
      * @throws RemoteException if MSP is not responding
      * @see gft.api.Quote
    */
    public Quote [] listQuotes() throws RemoteException;

    /**
      * Returns last tick quotes from server storage for particular instruments.
      * @param instruments array of requested instruments identifiers
      * @param intervalMinutes query interval size in minutes
      * @return hashtable of lists of {@link gft.api.Quote} intances representing
      * instruments quotes hashed by instrument identifier
      * @throws RemoteException if MSP is not responding
      * @see gft.api.Quote
    */
    public Hashtable listLastTicks(int[] instruments, int intervalMinutes) throws RemoteException;    
    
    /**
      * Method requests candle history from the server.
      * @param instrumentId Instrument ID
      * @param type candle type
      * @param startDate Start date
      * @param endDate End date
      * @param limit maximum number of candles to return
      * @return array of <tt>Candle</tt> objects for the requested instrument
      * @throws RemoteException if MSP is not responding
    */
    public Candle[] listCandleHistory(int instrumentId, Candle.Type type, long startDate, long endDate, int limit) throws RemoteException;    /**
      * Method issues request to draw a chart.
    */
    public byte[] requestChart(int instrumentId, int timeframeCode, int aggregateCode, int width, int height, Indicator indicator) throws RemoteException;

    
    /**
      * Method requests instruments fundamentals from the server.
      * @return array of <tt>Fundamental</tt> objects describing instruments
      * @throws RemoteException if MSP is not responding
    */
    public Fundamental [] listFundamentals() throws RemoteException;    
}

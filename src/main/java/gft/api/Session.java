package gft.api;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
  * Session objects establish a connection to one server and communicate to only this server.
  * Several connections to several server instances (or to the same instance) can be established
  * simultaneously, but each Session object holds only the referrence to one server.
  * The interface provides methods for establishing and closing connection
  * as well as provides access methods to several functionality groups (inherits
  * {@link gft.api.Pricing}, {@link gft.api.SessionEventsProvider}, {@link gft.api.QuoteEventsProvider},
  * {@link gft.api.Trading}, {@link gft.api.UserSupport}, {@link gft.api.Messaging}), which
  * allow the client to access server's functionality.
  * <br><u>Life cycle</u>: once the connection is set up, use it for all your purposes there: obtaining
  * quotes, trading, setting-up and managing user accoutns and so on.
  * Once your work is done, use <tt>close()</tt> method to break the connection.
  * @see #start()
  * @see #close()
  * @see gft.api.Pricing
  * @see gft.api.SessionEventsProvider
  * @see gft.api.QuoteEventsProvider
  * @see gft.api.Trading
  * @see gft.api.UserSupport
  * @see gft.api.Messaging
*/
public interface Session extends SessionEventsProvider, // handles session events
        Pricing,                    // handles listing of quotes and instruments
        Trading,                    // handles trading operations
        UserSupport,                // handles user operations
        Messaging                   // extends support for message updates provider
{
    /**
     * Identifier only. Session redeclares listQuotes, listLastTicks, listCandleHistory and the
     * quote listener methods with the same signatures as the parent interfaces, so one
     * implementation serves both. Changing a signature here without the parent declares a separate
     * method. The get*() accessors return this same object. The no-arg start() depends on an
     * earlier successful start(LoginRequest).
     */
    public static final String CLSID = "$Id: Session.java 203 2007-03-23 13:21:45Z jdoe $";
    
    /**
      * Returns URL of the MSP to which this <tt>Session</tt> represents gateway.
      * @return URL of the server
    */
    public String getUrl();

    /**
      * Opens the connection and starts all the gateway-related services.
      * @param loginRequest <tt>LoginRequest</tt> instance containing login data like user's name and password.
      * @return <tt>LoginContext</tt> object initialized by MSP and required for all
      * subsequent requests to be handled by MSP
      * @throws VersionException if the client version is not supported by server; may occur with outdated
      * connectors.
      * @throws LoginException if authentication fails for some reason; requires new login request to be created.
      * @throws RemoteException if MSP is not responding
      * @see #start()
    */
    public LoginContext start(LoginRequest loginRequest)
            throws VersionException, LoginException, RemoteException;

    /**
      * Performs the role of dissociated automatic login on the server. It acts on behalf
      * of the user using the same user's credentials received by the API during the
      * previous manual (and sucessful!) login and does not require user interaction.
      * It is a complement to the <tt>LoginContext start(LoginRequest)</tt> method.
      * <br>It can be used when the existing connection to
      * server is lost to quickly reestablish all the login-related settings without
      * user intervention.
      * <br><b>PLEASE NOTE: if the previous login attempt with this connector
      * was not sucessful (failed or was not performed at all), calling this
      * method will cause loginException to be thrown.</b>
      * @throws VersionException if the client version is not supported by server; may occur with outdated
      * connectors.
      * @throws LoginException if authentication fails for some reason; requires new login request to be created.
      * @throws RemoteException if MSP is not responding
      * @see #start(LoginRequest)
    */
    public void start()
            throws VersionException, LoginException, RemoteException;


    /**
      * Closes the connection and stops all the gateway-related services.
      * @throws RemoteException if MSP is not responding
    */
    public void close() throws RemoteException;

    /**
      * Checks if this <tt>Sesion</tt> object is started.
      * @return <tt>true</tt> if connection is opened and session is started;
      * <tt>false</tt> otherwise.
    */
    public boolean isActive();

    /**
      * Returns this <tt>Pricing</tt> interface (this <tt>Session</tt> inherits this one).
      * Provided for complete access to all <tt>Session</tt> services from one <tt>Session</tt> instance.
      * @return this <tt>Pricing</tt> interface
      * @see gft.api.Pricing
    */
    public Pricing getPricing();

    /**
      * Returns this <tt>Trading</tt> interface (this <tt>Session</tt> inherits this one).
      * Provided for complete access to all <tt>Session</tt> services from one <tt>Session</tt> instance.
      * @return this <tt>Trading</tt> interface
      * @see gft.api.Trading
    */
    public Trading getTrading();

    /**
      * Returns this <tt>Messaging</tt> interface (this <tt>Session</tt> inherits this one).
      * Provided for complete access to all <tt>Session</tt> services from one <tt>Session</tt> instance.
      * @return this <tt>Messaging</tt> interface
      * @see gft.api.Messaging
    */
    public Messaging getMessaging();

    /**
      * Returns this <tt>UserSupport</tt> interface (this <tt>Session</tt> inherits this one).
      * Provided for complete access to all <tt>Session</tt> services from one <tt>Session</tt> instance.
      * @return this <tt>UserSupport</tt> interface
      * @see gft.api.UserSupport
    */
    public UserSupport getUserSupport();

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
    public Candle[] listCandleHistory(int instrumentId, Candle.Type type, long startDate, long endDate, int limit) throws RemoteException;

    
    ///////////
    // Order //
    ///////////

    /**
      * Issues an order.
      * @param order Order details
      * @return Order Id issued by the server
      * @throws OrderException when no enough money / jammed order / invalid order
      * @throws RemoteException when MSP stops responding
    */
    public long issueOrder(Order order)
            throws OrderException, RemoteException;

    /**
      * Issues an order along with associated limit and stop orders.
      * @param order Order details
      * @param limitOperation Operation to perform when limit price gets reached
      * @param limitPrice Limit price
      * @param stopOperation Operation to perform when stop price gets reached
      * @param stopPrice Stop price (price to reach)
      * @param ocoFlag whether the associated orders form an OCO group
      * @return order ID issued by the server
      * @throws OrderException when no enough money / jammed order / invalid order
      * @throws RemoteException when MSP stops responding
    */
    public long issueOrder(Order order, Order.Operation limitOperation, double limitPrice, Order.Operation stopOperation, double stopPrice, boolean ocoFlag)
            throws OrderException, RemoteException;

    /**
      * Cancels a pending order.
      * @param orderId ID of the order to cancel
      * @throws OrderException if order is not a pending order
      * @throws RemoteException when MSP stops responding
    */
    public void cancelOrder(long orderId)
            throws OrderException, RemoteException;

    /**
      * Modifies a pending order's price or expiration time.
      * @param orderId Order Id to modify
      * @param newPrice New pending order price
      * @param newExpirationTime New expiration time
      * @throws OrderException if order is not a pending order
      * @throws RemoteException when MSP stops responding
    */
    public void modifyOrder(long orderId, double newPrice, long newExpirationTime)
            throws OrderException, RemoteException;

    
    /**
      * Provides array of still opened pending orders for the particular trading account.
      * @param accountId Trading account numeric identificator
      * @param limit maximum num of orders returned
      * @return Order[] Still opened pending orders for the particular trading account
      * @throws RemoteException when MSP stops responding
    */
    Order[] listIncompleteOrders(int accountId, int limit)
            throws RemoteException;

    /**
      * Provides array of orders from user's order history.
      * @param accountId Trading account numeric identificator
      * @param startDate Start date
      * @param endDate end date
      * @return Order[] Orders from the history of the particular trading account
      * @throws RemoteException when MSP stops responding
    */
    public Order[] listOrdersHistory(int accountId, long startDate, long endDate) throws RemoteException;
    
    /**
      * Provides array of transfers from user's transfer history.
      * @param accountId Trading account numeric identificator
      * @param startDate Start date
      * @param endDate end date
      * @return Transfer[] Transfers from the history of the particular trading account
      * @throws RemoteException when MSP stops responding
    */
    public Transfer[] listTransfersHistory(int accountId, long startDate, long endDate) throws RemoteException;
   

    ////////////////
    // Instrument //
    ////////////////

    /**
      * Provides array of currencies available thru the server.
      * @return array of {@link gft.api.Currency} instances
      * @see gft.api.Currency
      * @throws RemoteException if MSP is not responding
    */
    public Currency [] listCurrencies() throws RemoteException;

    /**
      * Provides all MSP-available instruments.
      * @return array of {@link gft.api.Instrument} instances
      * @see gft.api.Instrument
      * @throws RemoteException if MSP is not responding
    */
    public Instrument [] listAvailableInstruments() throws RemoteException;

    /**
      * Provides currently selected for quotes tracking instruments.
      * @return array of {@link gft.api.Instrument} instances
      * @see gft.api.Instrument
      * @throws RemoteException if MSP is not responding
    */
    public Instrument [] listSelectedInstruments() throws RemoteException;

    /**
      * Changes selected for quotes tracking instruments on MSP.
      * @param addition array of identifiers of instruments to be added for tracking.
      * @param removal array of identifiers of instruments to be removed from tracking.
      * @return array of identifiers of instruments which still should be kept in tracking -
      * so it is NOT guaranteed that quotes are still available for newly added
      * instruments!
      * @throws RemoteException if MSP is not responding
      * @see #listSelectedInstruments()
      * @see #listAvailableInstruments()
      * @see gft.api.QuoteUpdateListener
      * @see #addQuoteUpdateListener(QuoteUpdateListener)
      * @see #removeQuoteUpdateListener(QuoteUpdateListener)
    */
    public int [] changeSelectedInstruments(int [] addition, int [] removal) throws RemoteException;

    ///////////
    // Trans //
    ///////////

    /**
      * Provides user-allowed trading accounts at MSP.
      * @return array of {@link gft.api.Account} instances
      * @see gft.api.Account
      * @throws RemoteException if MSP is not responding
    */
    public Account [] listAccounts() throws RemoteException;

    /**
      * Provides details for the user-allowed trading accounts at MSP.
      * @return array of {@link gft.api.AccountDetails} instances
      * @see gft.api.AccountDetails
      * @throws RemoteException if MSP is not responding
    */
    public AccountDetails[] listAccountDetails() throws RemoteException;

    /**
      * Provides more details for the user-allowed trading accounts at MSP.
      * @return array of {@link gft.api.AccountDetails2} instances
      * @see gft.api.AccountDetails2
      * @throws RemoteException if MSP is not responding
    */
    public AccountDetails2[] listAccountDetails2() throws RemoteException;

    /**
      * Adds a new account update listener.
      * @param listener <tt>AccountUpdateListener</tt> to add.
      * @see gft.api.AccountUpdateListener
    */
    public void addAccountUpdateListener(AccountUpdateListener listener);

    /**
      * Removes an account update listener.
      * @param listener <tt>AccountUpdateListener</tt> to remove.
      * @return <tt>true</tt> if it was really a listener, <tt>false</tt> otherwise.
      * @see #addAccountUpdateListener(AccountUpdateListener)
    */
    public boolean removeAccountUpdateListener(AccountUpdateListener listener);

    /**
      * Adds a new listener on quote events. This listener will get quotes as they come
      * for all instruments under tracking.
      * @param listener <tt>QuoteUpdateListener</tt> implementation instance.
      * @see gft.api.QuoteUpdateListener
      * @see #changeSelectedInstruments(int [], int [])
      * @see #listAvailableInstruments()
      * @see #listSelectedInstruments()
    */
    public void addQuoteUpdateListener(QuoteUpdateListener listener);

    /**
      * Removes a quote events listener.
      * @param listener Listener to remove.
      * @return <tt>true</tt> if it was really a listener, <tt>false</tt> otherwise.
    */
    public boolean removeQuoteUpdateListener(QuoteUpdateListener listener);

    /**
      * Adds a new listener on order events. This listener will get order updates as they come
      * for all orders opened at all trading accounts associated with this
      * login name.
      * @param listener <tt>OrderUpdateListener</tt> implementation instance.
      * @see #removeOrderUpdateListener(OrderUpdateListener)
    */
    public void addOrderUpdateListener(OrderUpdateListener listener);

    /**
      * Removes order events listener.
      * @param listener <tt>OrderUpdateListener</tt> implementation instance.
      * @return <tt>true</tt> if it was really a listener, <tt>false</tt> otherwise.
      * @see #addOrderUpdateListener(OrderUpdateListener)
    */
    public boolean removeOrderUpdateListener(OrderUpdateListener listener);
    
    /**
     * Adds server news listener.
     */
    public void addMessageUpdateListener(MessageUpdateListener listener);

    /**
     * Removes server news listener.
     */
    public boolean removeMessageUpdateListener(MessageUpdateListener listener);

}

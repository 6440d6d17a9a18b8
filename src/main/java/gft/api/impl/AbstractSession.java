/*
 * Base session that ties one Requester to a set of managers and event providers and exposes the
 * Session API by delegation. The constructor builds a session manager, a state update manager, and
 * pricing, trading, messaging and user-support objects over the same requestor. Each functional
 * object receives the event provider for its kind of update. start or start(LoginRequest)
 * initialises the requestor once under startCloseLock, and close logs out and closes it;
 * subclasses hook into those steps through afterLoggingIn and beforeLoggingOut. Subclasses push
 * server updates to listeners through the protected distribute methods, while the public query and
 * order methods forward to the matching functional object.
 */
package gft.api.impl;

import common.util.rif.Requester;
import common.util.rif.RequesterInitializationException;

import gft.api.Account;
import gft.api.AccountDetails;
import gft.api.AccountDetails2;
import gft.api.AccountDetails3;
import gft.api.AccountSummary;
import gft.api.AccountUpdateListener;
import gft.api.Alarm;
import gft.api.Candle;
import gft.api.CashBalance;
import gft.api.Currency;
import gft.api.Fundamental;
import gft.api.Indicator;
import gft.api.Instrument;
import gft.api.Instrument2;
import gft.api.LoginContext;
import gft.api.LoginException;
import gft.api.LoginRequest;
import gft.api.Message;
import gft.api.MessageUpdateListener;
import gft.api.Messaging;
import gft.api.Order;
import gft.api.Order2;
import gft.api.OrderException;
import gft.api.OrderUpdateListener;
import gft.api.Position;
import gft.api.PositionView;
import gft.api.Pricing;
import gft.api.Quote;
import gft.api.QuoteUpdateListener;
import gft.api.Session;
import gft.api.SessionStateListener;
import gft.api.SwapPoint;
import gft.api.Trading;
import gft.api.Transfer;
import gft.api.UserSupport;
import gft.api.VersionException;

import java.rmi.RemoteException;
import java.util.Hashtable;

import org.apache.log4j.Category;

abstract class AbstractSession implements Session {

    private static final Category log = Category.getInstance(
        AbstractSession.class
    );

    /**
     * Guards the started flag so that start and close calls from different threads run one at a
     * time; both public start methods and close take this lock.
     */
    private final Object startCloseLock = new Object();

    /**
     * Set only after the requestor has initialised, and for the login variant only after login and
     * afterLoggingIn both succeeded; close does its work only while this is true.
     */
    private boolean started;
    private boolean closed;


    // Listeners providers

    /**
     * Account events provider.
     */
    protected final BasicAccountEventsProvider account_events_provider
        = new BasicAccountEventsProvider();

    /**
     * Order events provider.
     */
    protected final BasicOrderEventsProvider order_events_provider
        = new BasicOrderEventsProvider();

    /**
     * Quote events provider.
     */
    protected final BasicQuoteEventsProvider quote_events_provider
        = new BasicQuoteEventsProvider();

    /**
     * Session events provider.
     */
    protected final BasicSessionEventsProvider session_events_provider
        = new BasicSessionEventsProvider();

    /**
     * Message events provider.
     */
    protected final BasicMessageEventsProvider message_events_provider
        = new BasicMessageEventsProvider();

    // Requestor

    private final Requester requestor;

    // Managers

    private final SessionManager session_manager;

    private final StateUpdateManager state_update_manager;

    private final Pricing pricing;

    private final Trading trading;

    private final Messaging messaging;

    private final BasicUserSupport user_support;

    // Ctors

    protected AbstractSession(Requester requestor) {
        // Checked first because every manager built below takes this same requestor.
        if(requestor == null)
            throw new NullPointerException("requestor");
        this.requestor = requestor;

        // Managers
        this.session_manager = new BasicSessionManager(requestor);

        // Functional requesters
        this.user_support = new BasicUserSupport(
            requestor, this.account_events_provider
        );
        this.state_update_manager = new BasicStateUpdateManager(requestor);
        // The event providers are field initialisers, so they already exist here and can be handed
        // over. Each functional object gets only the provider for its own kind of event, and user
        // support publishes account updates.
        this.pricing = new BasicPricing(requestor, this.quote_events_provider);
        this.trading = new BasicTrading(requestor, this.order_events_provider);
        this.messaging = new BasicMessaging(
            requestor, this.message_events_provider
        );
    }

    // URL
    public String getUrl() {
        // The session's URL is whatever connection string its requestor holds.
        return this.requestor.getConnString();
    }

    // Session

    public final void start()
            throws VersionException, LoginException, RemoteException {
        if(log.isDebugEnabled())
            log.debug("start()");
        synchronized(this.startCloseLock) {
            // Refuses a second start, whether the session is already running or is marked closed;
            // both cases raise the same message.
            if(this.started || this.closed)
                throw new IllegalStateException("Was already started");

            // A failed init is reported as a RemoteException carrying the original cause. The
            // started flag stays false in that case, so start can be tried again.
            try { this.requestor.init(); }
            catch(RequesterInitializationException x) {
                throw new RemoteException(
                    "Failed to initialize requestor: ", x
                );
            }

            // The flag is set before the instrument cache is initialised with this session. If
            // that step throws, the session still counts as started, and close will run the logout
            // and requestor-close steps.
            this.started = true;
            InstrumentCache.getInstance().initialize(this);
        }
    }

    /**
     * Same guard and requestor initialisation as start(), but it then logs in, runs afterLoggingIn
     * and returns the login context. Unlike start(), it does not initialise the instrument cache.
     */
    public final LoginContext start(LoginRequest loginRequest)
            throws VersionException, LoginException, RemoteException {
        if(log.isDebugEnabled())
            log.debug("start(" + loginRequest + ")");

        synchronized(this.startCloseLock) {
            if(this.started || this.closed)
                throw new IllegalStateException("Was already started");

            try { this.requestor.init(); }
            catch(RequesterInitializationException x) {
                throw new RemoteException(
                    "Failed to initialize requestor: ", x
                );
            }

            // If login or afterLoggingIn throws, started stays false and the requestor is closed
            // again, so close() then does nothing for this session.
            try {
                // Login runs first, so afterLoggingIn is only reached once login has returned a
                // context.
                LoginContext result = this.session_manager.login(loginRequest);

                // Post-login handling
                this.afterLoggingIn();

                // Set last, only after both steps succeeded; the finally block below reads it to
                // tell success from failure.
                this.started = true;
                return result;
            } finally {
                if(!this.started)
                    this.requestor.close();
            }
        }
    }

    /**
     * Shutdown runs in a fixed order: subclass hook, server logout, then requestor close. The
     * nested finally blocks make each later step run even when an earlier one throws.
     */
    public final void close() throws RemoteException {
        log.debug("close()");
        synchronized(this.startCloseLock) {
            // A session that never started, or whose login failed, is skipped without error.
            if(this.started && !this.closed) {
                try {
                    try { this.beforeLoggingOut(); }
                    catch(Exception x) {
                        // A hook failure is logged and rethrown as a RemoteException, but logout
                        // and requestor close still run. If logout also fails, its exception
                        // replaces this one, because an exception thrown from a finally block
                        // discards the pending one.
                        throw this.logSessionShutDownException(x);
                    }
                } finally {
                    try { this.session_manager.logout(); }
                    catch(Exception x) {
                        log.error("Error logging out from server: ", x);
                        throw this.logSessionShutDownException(x);
                    } finally {
                        // Errors closing the requestor are only logged, so a caller sees at most a
                        // hook failure or a logout failure.
                        try { this.requestor.close(); }
                        catch(Exception x) {
                            log.error("Error closing requestor: ", x);
                            // not rethrowing it
                        } finally {
                            // Reset on every outcome, so even a failed close leaves the session
                            // not started and a repeated close does nothing.
                            this.started = false;
                            this.closed = false;
                        }
                    }
                }
            }
        }
    }

    public boolean isActive() {
        // Reflects the requestor's own state and does not consult the started flag.
        return this.requestor.isActive();
    }

    // Exception-transformers

    private RemoteException logSessionShutDownException(Exception cause) {
        // Returns the exception instead of throwing it; each caller throws the result itself.
        String msg = "Error occurred while closing session: ";
        log.error(msg, cause);
        return new RemoteException(msg, cause);
    }

    // Abstracts

    protected abstract void afterLoggingIn() throws RemoteException;

    /**
     * Called from close before logout. It declares no checked exceptions, but a runtime exception
     * from it is wrapped in a RemoteException, and logout and requestor close still run.
     */
    protected abstract void beforeLoggingOut();

    // Listeners registration

    public void addSessionStateListener(SessionStateListener listener) {
        // Registration only forwards to the providers, which live as long as the session, so
        // listeners can be added before start and stay registered after close.
        this.session_events_provider.addSessionStateListener(listener);
    }

    public boolean removeSessionStateListener(SessionStateListener listener) {
        return this.session_events_provider.removeSessionStateListener(listener);
    }

    public void addAccountUpdateListener(AccountUpdateListener listener) {
        this.account_events_provider.addAccountUpdateListener(listener);
    }

    public boolean removeAccountUpdateListener(
            AccountUpdateListener listener) {
        return
            this.account_events_provider.removeAccountUpdateListener(listener);
    }

    public void addQuoteUpdateListener(QuoteUpdateListener listener) {
        this.quote_events_provider.addQuoteUpdateListener(listener);
    }

    public boolean removeQuoteUpdateListener(QuoteUpdateListener listener) {
        return this.quote_events_provider.removeQuoteUpdateListener(listener);
    }

    public void addOrderUpdateListener(OrderUpdateListener listener) {
        this.order_events_provider.addOrderUpdateListener(listener);
    }

    public boolean removeOrderUpdateListener(OrderUpdateListener listener) {
        return this.order_events_provider.removeOrderUpdateListener(listener);
    }

    public void addMessageUpdateListener(MessageUpdateListener listener) {
        this.message_events_provider.addMessageUpdateListener(listener);
    }

    public boolean removeMessageUpdateListener(MessageUpdateListener listener) {
        return this.message_events_provider.
        removeMessageUpdateListener(listener);
    }

    // Session events

    protected void distributeSessionStateInvalidation() {
        this.session_events_provider.distributeSessionStateInvalidation();
    }

    // Account events

    protected void distributeAccount(Account account) {
        this.account_events_provider.distributeAccount(account);
    }

    protected void distributeAccounts(Account[] accounts) {
        // Each account goes out as a separate event in array order. A null array throws
        // NullPointerException, and a listener exception stops the remaining elements.
        for(int i = 0; i < accounts.length; i++)
            this.distributeAccount(accounts[i]);
    }

    protected void distributeCashBalance(CashBalance balance) {
        this.account_events_provider.distributeCashBalance(balance);
    }

    protected void distributeCashBalances(CashBalance[] balances) {
        // Same per-element pattern as for accounts, one provider call per balance.
        for(int i = 0; i < balances.length; i++)
            this.distributeCashBalance(balances[i]);
    }

    protected void distributePosition(Position position) {
        this.account_events_provider.distributePosition(position);
    }

    protected void distributeUpdatedPositions(Position[] positions) {
        for(int i = 0; i < positions.length; i++)
            this.distributePosition(positions[i]);
    }

    protected void distributeClosedPosition(Position position) {
        this.account_events_provider.distributeClosedPosition(position);
    }

    protected void distributeClosedPositions(Position[] positions) {
        // Listeners receive one close notice per position in the array.
        for(int i = 0; i < positions.length; i++)
            this.distributeClosedPosition(positions[i]);
    }

    // Quotes

    protected void distributeQuotes(Quote[] quotes) {
        this.quote_events_provider.distributeQuotes(quotes);
    }

    // Order events

    protected void distributeNewlyIssuedOrder(Order order) {
        this.order_events_provider.distributeNewlyIssuedOrder(order);
    }

    protected void distributeNewlyIssuedOrders(Order[] orders) {
        // The array forms of order events follow the same pattern, one provider call per element.
        for(int i = 0; i < orders.length; i++)
            this.distributeNewlyIssuedOrder(orders[i]);
    }

    protected void distributeOrderWithChangedParams(Order order) {
        this.order_events_provider.distributeOrderWithChangedParams(order);
    }

    protected void distributeOrdersWithChangedParams(Order[] orders) {
        for(int i = 0; i < orders.length; i++)
            this.distributeOrderWithChangedParams(orders[i]);
    }

    protected void distributeFilledOrder(Order order) {
        this.order_events_provider.distributeFilledOrder(order);
    }

    protected void distributeFilledOrders(Order[] orders) {
        for(int i = 0; i < orders.length; i++)
            this.distributeFilledOrder(orders[i]);
    }

    protected void distributePendingOrder(Order order) {
        this.order_events_provider.distributePendingOrder(order);
    }

    protected void distributePendingOrders(Order[] orders) {
        for(int i = 0; i < orders.length; i++)
            this.distributePendingOrder(orders[i]);
    }

    protected void distributeReworkedOrder(Order order) {
        this.order_events_provider.distributeReworkedOrder(order);
    }

    protected void distributeReworkedOrders(Order[] orders) {
        for(int i = 0; i < orders.length; i++)
            this.distributeReworkedOrder(orders[i]);
    }

    protected void distributeRejectedOrder(long order_id) {
        // Rejections and cancellations carry only the order id, not the order object.
        this.order_events_provider.distributeRejectedOrder(order_id);
    }

    protected void distributeRejectedOrders(long[] order_ids) {
        for(int i = 0; i < order_ids.length; i++)
            this.distributeRejectedOrder(order_ids[i]);
    }

    protected void distributeCancelledOrder(long order_id) {
        this.order_events_provider.distributeCancelledOrder(order_id);
    }

    protected void distributeCancelledOrders(long[] order_ids) {
        for(int i = 0; i < order_ids.length; i++)
            this.distributeCancelledOrder(order_ids[i]);
    }

    // Message events

    protected void distributeNewsMessage(Message message) {
        this.message_events_provider.distributeNewsMessage(message);
    }

    protected void distributeNewsMessages(Message[] messages) {
        // Unlike the other array forms, news messages reach the provider as one array, so
        // per-element delivery is left to the provider.
        this.message_events_provider.distributeNewsMessages(messages);
    }

    // Trade API

    public Pricing getPricing() {
        return this.pricing;
    }

    public Trading getTrading() {
        return this.trading;
    }

    public Messaging getMessaging() {
        return this.messaging;
    }

    public UserSupport getUserSupport() {
        return this.user_support;
    }

    /**
     * Protected accessors give subclasses the two managers that have no public getter.
     */
    protected SessionManager getSessionManager() {
        return this.session_manager;
    }

    protected StateUpdateManager getStateUpdateManager() {
        return this.state_update_manager;
    }

    // Trading

    public long issueOrder(Order order)
    throws OrderException, RemoteException {
        // Trading calls go through getTrading() rather than the field, so a subclass overriding
        // getTrading redirects all of them.
        return this.getTrading().issueOrder(order);
    }

    public long issueOrder(Order order, Order.Operation limitOperation,
            double limitPrice, Order.Operation stopOperation,
            double stopPrice, boolean ocoFlag)
    throws OrderException, RemoteException {
        return this.getTrading().issueOrder(order, limitOperation, limitPrice,
                stopOperation, stopPrice, ocoFlag);
    }

    public long issueOrder(Order2 parent, Order2 contigent0, Order2 contigent1,
            boolean ocoFlag) throws OrderException, RemoteException {
        return this.getTrading().issueOrder(parent, contigent0, contigent1,
                ocoFlag);
    }

    public long closeAtMarket(int accountId, int instrumentId)
    throws OrderException, RemoteException {
        return this.getTrading().closeAtMarket(accountId, instrumentId);
    }

    public Hashtable closePositionsAtMarket(int accountId, int[] instruments)
    throws RemoteException {
        return this.getTrading().closePositionsAtMarket(accountId, instruments);
    }

    public long issueMarketOrder(int account_id, int instrumentId,
            Order.Operation operation, int amount, double price)
    throws OrderException, RemoteException {
        return this.getTrading().issueMarketOrder(account_id, instrumentId,
                operation, amount, price);
    }

    public long issueDirectDealOrder(int account_id, int instrumentId,
            Order.Operation operation, int amount, double price)
    throws OrderException, RemoteException {
        return this.getTrading().issueDirectDealOrder(account_id, instrumentId,
                operation, amount, price);
    }

    public long issueStopOrder(int account_id, int instrumentId,
            Order.Operation operation, int amount, double price)
    throws OrderException, RemoteException {
        return this.getTrading().issueStopOrder(account_id, instrumentId,
                operation, amount, price);
    }

    public long issueLimitOrder(int account_id, int instrumentId,
            Order.Operation operation, int amount, double price)
    throws OrderException, RemoteException {
        return this.getTrading().issueLimitOrder(account_id, instrumentId,
                operation, amount, price);
    }

    public long issueOCOPair(int account_id, int instrumentId, int amount,
            Order.Operation limit_operation, double limit_price,
            Order.Operation stop_operation, double stop_price)
    throws OrderException, RemoteException {
        return this.getTrading().issueOCOPair(account_id, instrumentId, amount,
                limit_operation, limit_price, stop_operation, stop_price);
    }

    public long issueParentAndContingents(int account_id,
            Order.Type order_type, int instrumentId, int amount,
            Order.Operation parent_operation, double price,
            Order.Operation limit_operation, double limit_price,
            Order.Operation stop_operation, double stop_price,
            boolean oco_flag) throws OrderException, RemoteException {
        return this
                .getTrading()
                .issueParentAndContingents(account_id, order_type,
                        instrumentId, amount, parent_operation, price,
                        limit_operation, limit_price, stop_operation,
                        stop_price, oco_flag);
    }

    public void cancelOrder(long order_id)
    throws OrderException, RemoteException {
        this.getTrading().cancelOrder(order_id);
    }

    public void modifyOrder(long order_id, double rq_price, long rq_volume)
    throws OrderException, RemoteException {
        this.getTrading().modifyOrder(order_id, rq_price, rq_volume);
    }

    // UserSupport

    public Currency[] listCurrencies() throws RemoteException {
        // UserSupport queries follow the same delegation, through getUserSupport().
        return this.getUserSupport().listCurrencies();
    }

    public Instrument2 resolveInstrumentById(int instrument_id)
    throws RemoteException {
        return this.getUserSupport().resolveInstrumentById(instrument_id);
    }


    public Instrument2 resolveInstrumentBySymbol(String symbol)
    throws RemoteException {
        return this.getUserSupport().resolveInstrumentBySymbol(symbol);
    }

    public int[] changeSelectedInstruments(int[] add_ins, int[] del_ins)
    throws RemoteException {
        return this.getUserSupport().changeSelectedInstruments(add_ins, del_ins);
    }

    public Instrument[] listAvailableInstruments()
    throws RemoteException {
        return this.getUserSupport().listAvailableInstruments();
    }

    public Instrument2[] listAvailableInstruments2()
    throws RemoteException {
        return this.getUserSupport().listAvailableInstruments2();
    }

    public Instrument[] listSelectedInstruments()
    throws RemoteException {
        return this.getUserSupport().listSelectedInstruments();
    }

    public Instrument2[] listSelectedInstruments2()
    throws RemoteException {
        return this.getUserSupport().listSelectedInstruments2();
    }

    public Account[] listAccounts()
    throws RemoteException {
        return this.getUserSupport().listAccounts();
    }

    public AccountDetails[] listAccountDetails() throws RemoteException {
        return this.getUserSupport().listAccountDetails();
    }

    public AccountDetails2[] listAccountDetails2()
    throws RemoteException {
        return this.getUserSupport().listAccountDetails2();
    }

    public AccountDetails3[] listAccountDetails3()
    throws RemoteException {
        return this.getUserSupport().listAccountDetails3();
    }

    public AccountSummary getAccountSummary(int accountId)
    throws RemoteException {
        return this.getUserSupport().getAccountSummary(accountId);
    }

    public PositionView[] listPositionViews(int accountId)
    throws RemoteException {
        return this.getUserSupport().listPositionViews(accountId);
    }

    public SwapPoint[] listSwapPoints()
    throws RemoteException {
        return this.getUserSupport().listSwapPoints();
    }

    public Fundamental[] listFundamentals() throws RemoteException {
        // Fundamentals and chart requests are listed among user-support queries but are served by
        // pricing.
        return this.getPricing().listFundamentals();
    }

    public byte[] requestChart(int instrumentId, int timeframeCode,
            int aggregateCode, int width, int height, Indicator indicator)
    throws RemoteException {
        return this.getPricing().requestChart(instrumentId, timeframeCode,
                aggregateCode, width, height, indicator);
    }

    public Order2[] listOrdersHistory2(int accountId, long from, long to,
            int limit) throws RemoteException {
        return this.getUserSupport().listOrdersHistory2(accountId, from, to,
                limit);
    }

    public Order2[] listLastHistoryOrders2(int accountId, long fromIndex,
            long tillIndex) throws RemoteException {
        return this.getUserSupport().listLastHistoryOrders2(accountId, fromIndex,
                tillIndex);
    }

    public Order[] listIncompleteOrders(int account_id, int instrument_id)
    throws RemoteException {
        // Incomplete-order lists come from trading, not from user support.
        return this.getTrading().listIncompleteOrders(account_id, instrument_id);
    }

    public Order2[] listIncompleteOrders2(int accountId, int instrumentId)
    throws RemoteException {
        return this.getTrading().listIncompleteOrders2(accountId, instrumentId);
    }

    // Pricing

    public Quote[] listQuotes()
    throws RemoteException {
        return this.getPricing().listQuotes();
    }

    // Messaging

    public Message[] listMessages(int last_message_id)
    throws RemoteException {
        return this.getMessaging().listMessages(last_message_id);
    }

    public Message[] listNews()
    throws RemoteException {
        return this.getMessaging().listNews();
    }

    public Order[] listOrdersHistory(int account_id, long from, long to)
    throws RemoteException {
        return this.getUserSupport().listOrdersHistory(account_id, from, to);
    }

    public Transfer[] listTransfersHistory(int account_id, long from, long to)
    throws RemoteException {
        return this.getUserSupport().listTransfersHistory(account_id, from, to);
    }

    public Object[] listQuotesWithTicker(int accountId)
    throws RemoteException {
        return this.getUserSupport().listQuotesWithTicker(accountId);
    }

    public double getTicker(int accountId)
    throws RemoteException {
        return this.getUserSupport().getTicker(accountId);
    }

    public Hashtable listLastTicks(int[] instrument_ids, int max_count)
    throws RemoteException {
        return this.getPricing().listLastTicks(instrument_ids, max_count);
    }

    public Candle[] listCandleHistory(int instrument_id, Candle.Type type,
            long from, long to, int max_count) throws RemoteException {
        return this.getPricing().listCandleHistory(instrument_id, type, from,
                to, max_count);
    }

    public Alarm[] listAlarms() throws RemoteException {
        return getUserSupport().listAlarms();
    }

    public int addAlarm(Alarm alarm) throws RemoteException {
        return getUserSupport().addAlarm(alarm);
    }

    public void removeAlarms(int[] alarmIds) throws RemoteException {
        getUserSupport().removeAlarms(alarmIds);
    }

    public String getAlarmEmail() throws RemoteException {
        return getUserSupport().getAlarmEmail();
    }

    public void updateAlarmEmail(String email) throws RemoteException {
        getUserSupport().updateAlarmEmail(email);
    }

    public void closeTicketAtMarket(int accountId, int ticketId)
    throws RemoteException, OrderException {
        // Closing a ticket goes through trading and, unlike closeAtMarket, returns no order id.
        this.getTrading().closeTicketAtMarket(accountId, ticketId);
    }
}

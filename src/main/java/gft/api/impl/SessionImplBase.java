/*
 * Wraps another Session and forwards each Session method to it, so a subclass only has to supply
 * the real session through setSessionImpl. Some calls go straight to the wrapped session. Most go
 * through one of its four facades, Pricing, Trading, Messaging or UserSupport, which is fetched
 * again on every call. The wrapped session must be set before any forwarding method runs, because
 * each of them dereferences the field. Two static helpers also split a URL at its first colon and
 * swap that protocol prefix for another.
 */
package gft.api.impl;

import gft.api.Account;
import gft.api.AccountDetails;
import gft.api.AccountDetails2;
import gft.api.AccountDetails3;
import gft.api.AccountSummary;
import gft.api.AccountUpdateListener;
import gft.api.Alarm;
import gft.api.Candle;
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

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public abstract class SessionImplBase implements Session
{
	public static final String CLSID = "$Id: SessionImplBase.java 369 2010-07-14 15:29:19Z asmith $";

	/**
	 * Target of all forwarding. It is null until setSessionImpl runs, so any public call made
	 * before then throws NullPointerException.
	 */
	private Session session;

        /**
         * Leaves the wrapped session unset; the subclass constructor is expected to call
         * setSessionImpl.
         */
        protected
        SessionImplBase()
        {
        }

        protected static String
        replaceProtocolInTheUrl(String url, String new_protocol) throws MalformedURLException
        {
            String proto = getProtocol(url);
            // The substring starts at the protocol's length, so the colon is kept in the tail and
            // need not be added back.
            String tail  = url.substring(proto.length());
            return new_protocol + tail;
        }

        /**
         * Final, so subclasses cannot intercept the assignment. Calling it again redirects every
         * later forwarded call to the new session.
         */
        protected final void
        setSessionImpl(Session session)
        {
            this.session = session;
        }

        public String
        getUrl()
        {
            return this.session.getUrl();
        }

	public Message[]
	listMessages(int last_message_id)
	throws RemoteException
	{
		return this.session.listMessages(last_message_id);
	}

	public Message[]
	listNews()
	throws RemoteException
	{
		return this.session.listNews();
	}

	public LoginContext
	start(LoginRequest loginRequest)
	throws VersionException, LoginException, RemoteException
	{
		return this.session.start(loginRequest);
	}

	public void
	start()
	throws VersionException, LoginException, RemoteException
	{
		this.session.start();
	}

	public void
	close()
	throws RemoteException
	{
		this.session.close();
	}

	public boolean
	isActive()
	{
		return this.session.isActive();
	}

	public Pricing
	getPricing()
	{
		return this.session.getPricing();
	}

	public Trading
	getTrading()
	{
		return this.session.getTrading();
	}

	public Messaging
	getMessaging()
	{
		return this.session.getMessaging();
	}

	public UserSupport
	getUserSupport()
	{
		return this.session.getUserSupport();
	}

	/**
	 * Shortcut that reaches through the Pricing facade, so callers need not fetch it themselves.
	 * The facade is looked up anew on each call rather than cached.
	 */
	public Quote[]
	listQuotes()
	throws RemoteException
	{
		return this.session.getPricing().listQuotes();
	}

	public Hashtable
	listLastTicks(int[] instrument_ids, int max_count)
	throws RemoteException
	{
		return this.session.getPricing().listLastTicks(instrument_ids, max_count);
	}

	public Candle[]
	listCandleHistory(int instrument_id, Candle.Type type,
		long from, long to, int max_count)
	throws RemoteException
	{
		return this.session.getPricing().listCandleHistory(
			instrument_id, type, from, to, max_count);
	}

	/**
	 * From here to issueParentAndContingents, every order-placement method asks the wrapped
	 * session's Trading for the work and returns its long result unchanged. OrderException and
	 * RemoteException pass straight through to the caller.
	 */
	public long
	issueOrder(Order order)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().issueOrder(order);
	}

	public long
	issueOrder(
		Order          order,
		Order.Operation limitOperation,
		double         limitPrice,
		Order.Operation stopOperation,
		double         stopPrice,
		boolean        ocoFlag
		)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().issueOrder(
			order, limitOperation, limitPrice, stopOperation, stopPrice, ocoFlag);
	}

	/**
	 * Order2 variant taking a parent and two contingent orders. It is passed through as-is; no
	 * check here that the contingents are non-null.
	 */
	public long
	issueOrder(Order2 parent, Order2 contigent0, Order2 contigent1, boolean ocoFlag)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().issueOrder(parent, contigent0, contigent1, ocoFlag);
	}

	public long
	closeAtMarket(int accountId, int instrumentId)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().closeAtMarket(accountId, instrumentId);
	}

	public Hashtable
	closePositionsAtMarket(int accountId, int[] instruments)
	throws RemoteException
	{
		return this.session.getTrading().closePositionsAtMarket(accountId, instruments);
	}

	public long
	issueMarketOrder(int account_id, int instrumentId, Order.Operation operation,
		int amount, double price)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().issueMarketOrder(
			account_id, instrumentId, operation, amount, price);
	}

	public long
	issueDirectDealOrder(int account_id, int instrumentId, Order.Operation operation,
		int amount, double price)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().issueDirectDealOrder(
			account_id, instrumentId, operation, amount, price);
	}

	public long
	issueStopOrder(int account_id, int instrumentId, Order.Operation operation,
		int amount, double price)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().issueStopOrder(
			account_id, instrumentId, operation, amount, price);
	}

	public long
	issueLimitOrder(int account_id, int instrumentId, Order.Operation operation,
		int amount, double price)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().issueLimitOrder(
			account_id, instrumentId, operation, amount, price);
	}

	public long
	issueOCOPair(
		int				account_id,
		int				instrumentId,
		int				amount,
		Order.Operation limit_operation,
		double			limit_price,
		Order.Operation stop_operation,
		double			stop_price)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().issueOCOPair(
			account_id, instrumentId, amount, limit_operation, limit_price,
			stop_operation, stop_price);
	}

	public long
	issueParentAndContingents(
		int				account_id,
		Order.Type      order_type,
		int				instrumentId,
		int				amount,
		Order.Operation parent_operation,
		double			price,
		Order.Operation limit_operation,
		double			limit_price,
		Order.Operation stop_operation,
		double			stop_price,
		boolean         oco_flag)
	throws OrderException, RemoteException
	{
		return this.session.getTrading().issueParentAndContingents(
			account_id, order_type, instrumentId, amount, parent_operation, price,
			limit_operation, limit_price, stop_operation, stop_price, oco_flag);
	}

	public void
	cancelOrder(long order_id)
	throws OrderException, RemoteException
	{
		this.session.getTrading().cancelOrder(order_id);
	}

	public void
	modifyOrder(long order_id, double rq_price, long rq_volume)
	throws OrderException, RemoteException
	{
		this.session.getTrading().modifyOrder(order_id, rq_price, rq_volume);
	}

	public Order[]
	listIncompleteOrders(int account_id, int instrument_id)
	throws RemoteException
	{
		return this.session.getTrading().listIncompleteOrders(account_id, instrument_id);
	}

	public Order2[]
	listIncompleteOrders2(int accountId, int instrumentId)
	throws RemoteException
	{
		return this.session.getTrading().listIncompleteOrders2(accountId, instrumentId);
	}

	/**
	 * History queries are served by UserSupport, not Trading, even though they concern orders.
	 */
	public Order2[]
	listOrdersHistory2(int accountId, long from, long to, int limit)
	throws RemoteException
	{
		return this.session.getUserSupport().listOrdersHistory2(accountId, from, to, limit);
	}

	public Order2[]
	listLastHistoryOrders2(int accountId, long fromIndex, long tillIndex)
	throws RemoteException
	{
		return this.session.getUserSupport().listLastHistoryOrders2(accountId, fromIndex, tillIndex);
	}

	public Order[]
	listOrdersHistory(int account_id, long from, long to)
	throws RemoteException
	{
		return this.session.getUserSupport().listOrdersHistory(account_id, from, to);
	}

	public Transfer[]
	listTransfersHistory(int account_id, long from, long to)
	throws RemoteException
	{
		return this.session.getUserSupport().listTransfersHistory(account_id, from, to);
	}

	public Object[]
	listQuotesWithTicker(int accountId)
	throws RemoteException
	{
		return this.session.getUserSupport().listQuotesWithTicker(accountId);
	}

	public double
	getTicker(int accountId)
	throws RemoteException
	{
		return this.session.getUserSupport().getTicker(accountId);
	}

	public Currency[]
	listCurrencies()
	throws RemoteException
	{
		return this.session.getUserSupport().listCurrencies();
	}

	public Instrument2
	resolveInstrumentById(int instrument_id)
	throws RemoteException
	{
		return this.session.getUserSupport().resolveInstrumentById(instrument_id);
	}

	public Instrument2
	resolveInstrumentBySymbol(String symbol)
	throws RemoteException
	{
		return this.session.getUserSupport().resolveInstrumentBySymbol(symbol);
	}

	public Instrument[]
	listAvailableInstruments()
	throws RemoteException
	{
		return this.session.getUserSupport().listAvailableInstruments();
	}

	public Instrument2[]
	listAvailableInstruments2()
	throws RemoteException
	{
		return this.session.getUserSupport().listAvailableInstruments2();
	}

	public Instrument[]
	listSelectedInstruments()
	throws RemoteException
	{
		return this.session.getUserSupport().listSelectedInstruments();
	}

	public Instrument2[]
	listSelectedInstruments2()
	throws RemoteException
	{
		return this.session.getUserSupport().listSelectedInstruments2();
	}

	public int[]
	changeSelectedInstruments(int[] add_ins, int[] del_ins)
	throws RemoteException
	{
		return this.session.getUserSupport().changeSelectedInstruments(
			add_ins, del_ins);
	}

	public Account[]
	listAccounts()
	throws RemoteException
	{
		return this.session.getUserSupport().listAccounts();
	}

	/**
	 * Unlike the AccountDetails2 and AccountDetails3 variants below, this one asks the wrapped
	 * session directly instead of its UserSupport facade.
	 */
	public AccountDetails[]
	listAccountDetails()
	throws RemoteException
	{
		return this.session.listAccountDetails();
	}

	public AccountDetails2[]
	listAccountDetails2()
	throws RemoteException
	{
		return this.session.getUserSupport().listAccountDetails2();
	}

	public AccountDetails3[]
	listAccountDetails3()
	throws RemoteException
	{
		return this.session.getUserSupport().listAccountDetails3();
	}

	public AccountSummary
	getAccountSummary(int accountId)
	throws RemoteException
	{
		return this.session.getUserSupport().getAccountSummary(accountId);
	}

	public PositionView[]
	listPositionViews(int accountId)
	throws RemoteException
	{
		return this.session.getUserSupport().listPositionViews(accountId);
	}

	public SwapPoint[]
	listSwapPoints()
	throws RemoteException
	{
		return this.session.getUserSupport().listSwapPoints();
	}

	public Fundamental[]
	listFundamentals()
	throws RemoteException
	{
		return this.session.getPricing().listFundamentals();
	}

	/**
	 * Returns the bytes produced by Pricing without reading or checking them here.
	 */
	public byte[]
	requestChart(int instrumentId, int timeframeCode, int aggregateCode, int width, int height, Indicator indicator)
	throws RemoteException
	{
		return this.session.getPricing().requestChart(
			instrumentId, timeframeCode, aggregateCode, width, height, indicator);
	}

	public Alarm[]
	listAlarms()
	throws RemoteException
	{
		return this.session.getUserSupport().listAlarms();
	}

	public int
	addAlarm(Alarm alarm)
	throws RemoteException
	{
		return this.session.getUserSupport().addAlarm(alarm);
	}

	public void
	removeAlarms(int[] alarmIds)
	throws RemoteException
	{
		this.session.getUserSupport().removeAlarms(alarmIds);
	}

	public String
	getAlarmEmail()
	throws RemoteException
	{
		return this.session.getUserSupport().getAlarmEmail();
	}

	public void
	updateAlarmEmail(String email)
	throws RemoteException
	{
		this.session.getUserSupport().updateAlarmEmail(email);
	}

	/**
	 * Session state listeners are registered on the wrapped session itself. Account, quote, order
	 * and message listeners below go to the facade matching their type.
	 */
	public void
	addSessionStateListener(SessionStateListener listener)
	{
		this.session.addSessionStateListener(listener);
	}

	public boolean
	removeSessionStateListener(SessionStateListener listener)
	{
		return this.session.removeSessionStateListener(listener);
	}

	public void
	addAccountUpdateListener(AccountUpdateListener listener)
	{
		this.session.getUserSupport().addAccountUpdateListener(listener);
	}

	public boolean
	removeAccountUpdateListener(AccountUpdateListener listener)
	{
		return this.session.getUserSupport().removeAccountUpdateListener(listener);
	}

	public void
	addQuoteUpdateListener(QuoteUpdateListener listener)
	{
		this.session.getPricing().addQuoteUpdateListener(listener);
	}

	public boolean
	removeQuoteUpdateListener(QuoteUpdateListener listener)
	{
		return this.session.getPricing().removeQuoteUpdateListener(listener);
	}

	public void
	addOrderUpdateListener(OrderUpdateListener listener)
	{
		this.session.getTrading().addOrderUpdateListener(listener);
	}

	public boolean
	removeOrderUpdateListener(OrderUpdateListener listener)
	{
		return this.session.getTrading().removeOrderUpdateListener(listener);
	}

	public void
	addMessageUpdateListener(MessageUpdateListener listener)
	{
		this.session.getMessaging().addMessageUpdateListener(listener);
	}

	public boolean
	removeMessageUpdateListener(MessageUpdateListener listener)
	{
		return this.session.getMessaging().removeMessageUpdateListener(listener);
	}

    /**
     * Reaches Trading through this object's own getTrading rather than through the field, so a
     * subclass that overrides getTrading changes where this call goes, unlike the other trading
     * methods.
     */
    public void
	closeTicketAtMarket(int accountId, int ticketId)
    throws RemoteException, OrderException
    {
        this.getTrading().closeTicketAtMarket(accountId, ticketId);
    }

    protected static String
    getProtocol(String url)
    throws MalformedURLException
    {
        StringTokenizer st = new StringTokenizer(url, ":");
        if(st.hasMoreTokens()) {
            return st.nextToken();
        }
        // Reached when the URL has no non-colon characters, for example "" or ":::".
        throw new MalformedURLException(url);
    }
}

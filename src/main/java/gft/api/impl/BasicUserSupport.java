/*
 * Implements the user-support calls of the business API by sending each one to the server through
 * the Requester and blocking the calling thread until the reply arrives. Most methods repeat one
 * inline exchange: they build a request from a method code and an argument array, wait on a fresh
 * BlockingResponseHandler, and read the response type, where 0 means the payload is the result and
 * -1 means the payload is a server Throwable. The rest call the inherited processRequest helpers.
 * Instrument lookup by id or symbol is answered locally by InstrumentCache. The currency list
 * comes from the Currency enumeration, and listener registration is passed to the account events
 * provider, so these three send nothing to the server.
 */
package gft.api.impl;

import com.devexperts.util.Arrays;
import com.devexperts.util.Validate;
import com.deware.enum11.Enumerable;
import com.deware.enum11.Set;

import common.util.rif.Request;
import common.util.rif.Requester;
import common.util.rif.Response;

import gft.api.Account;
import gft.api.AccountDetails;
import gft.api.AccountDetails2;
import gft.api.AccountDetails3;
import gft.api.AccountSummary;
import gft.api.AccountUpdateListener;
import gft.api.Alarm;
import gft.api.Currency;
import gft.api.Instrument;
import gft.api.Instrument2;
import gft.api.LoginException;
import gft.api.Order;
import gft.api.Order2;
import gft.api.OrderException;
import gft.api.PositionView;
import gft.api.SwapPoint;
import gft.api.Transfer;
import gft.api.UserSupport;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

import org.apache.log4j.Category;

/**
 * The <code>UserSupport</code> implementation
 */

class BasicUserSupport extends BusinessApiBase implements UserSupport {

    // ========================= private static =========================

    private static final Category log = Category.getInstance(BasicUserSupport.class);

    // ========================= instance =========================

    private final BasicAccountEventsProvider account_events_provider;

    /**
     * The base constructor rejects a null requester. aep is stored as given, and both listener
     * methods below delegate to it.
     */
    BasicUserSupport(Requester requestor, BasicAccountEventsProvider aep) {
        super(requestor);
        account_events_provider = aep;
    }

    // ========================= UserSupport =========================

    @Override
    public Currency[] listCurrencies() throws RemoteException {
        // Currencies are read from the Currency enumeration, not the server, so this makes no
        // request and cannot fail on I/O. The array is pre-sized to the set and handed to toArray
        // so that the result can be cast to Currency[].
        Set valueSet = Enumerable.values(Currency.class);
        Currency[] currencies = new Currency[valueSet.size()];
        return (Currency[]) valueSet.toArray(currencies);
    }
    
    /**
     *  Resolves the instrument through the shared {@link InstrumentCache}.
     */
    @Override
    public Instrument2 resolveInstrumentById(int instrumentId) throws RemoteException {
        // The cache throws a RuntimeException ("Not initialized") until its initialize has run,
        // and it returns null for an id it does not hold. No server request is made.
        return InstrumentCache.getInstance().getInstrumentById(instrumentId);
    }    

    /**
     *  Resolves the FX instrument through the shared {@link InstrumentCache}.
     */    
    @Override
    public Instrument2 resolveInstrumentBySymbol(String symbol) throws RemoteException {
        // Only instruments that were of type FX when the cache was filled are indexed by symbol,
        // so any other symbol, or an unknown one, yields null.
        return InstrumentCache.getInstance().getFXInstrumentBySymbol(symbol);
    }    

    @Override
    public Instrument[] listAvailableInstruments() throws RemoteException {
        log.debug("listAvailableInstruments()");
        try {
            // Every inline method follows these steps: create the request, pass it to the
            // requester with its own handler, then block in getResponse until the handler has a
            // response. The wait has no effective time limit.
            Request request = rfactory.createRequest(ServerAPI.LIST_AVAILABLE_INSTRUMENTS, NO_ARGS);
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            // Type 0 carries the result, which is cast to the declared return type. Type -1
            // carries a Throwable, which goes to serverError. Any other code is reported through
            // unknownResponseType with the code in the message.
            switch (response_type) {
                case 0:
                    return (Instrument[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            // An interrupt while blocked in getResponse reaches threadInterrupted, which sets the
            // thread's interrupt flag again before the RemoteException is thrown.
            throw threadInterrupted(ie);
        }
    }

    /**
     * InstrumentCache.initialize fills its id and FX symbol tables from listAvailableInstruments2
     * of the session's UserSupport.
     */
    @Override
    public Instrument2[] listAvailableInstruments2() throws RemoteException {
        log.debug("listAvailableInstruments2()");
        try {
            Request request = rfactory.createRequest(ServerAPI.LIST_AVAILABLE_INSTRUMENTS2, NO_ARGS);
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    Instrument2[] result = (Instrument2[]) response.getResponseData();
                    // The id list is built on every successful call, even when debug logging is
                    // off. For two instruments with ids 3 and 7 the message reads "Received 2
                    // instruments : 3 7 " with a trailing space.
                    StringBuffer buf = new StringBuffer();
                    for (int i = 0; i < result.length; i++) {
                        buf.append(result[i].getInstrumentId()).append(" ");
                    }
                    log.debug("Received " + result.length + " instruments : " + buf);
                    return result;
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    /**
     * Same exchange as listAvailableInstruments, with only the method code differing. The payload
     * is cast to Instrument[].
     */
    @Override
    public Instrument[] listSelectedInstruments() throws RemoteException {
        log.debug("listSelectedInstruments()");
        try {
            Request request = rfactory.createRequest(ServerAPI.LIST_SELECTED_INSTRUMENTS, NO_ARGS);
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (Instrument[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    /**
     * Same exchange again, but the payload is cast to Instrument2[] and no ids are logged.
     */
    @Override
    public Instrument2[] listSelectedInstruments2() throws RemoteException {
        log.debug("listSelectedInstruments2()");
        try {
            Request request = rfactory.createRequest(ServerAPI.LIST_SELECTED_INSTRUMENTS2, NO_ARGS);
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (Instrument2[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    /**
     * Both arrays must be non-null, and Validate checks this before any request is built. Empty
     * arrays pass the check and are still sent. The int array in the reply payload is returned
     * unchanged.
     */
    public int[] changeSelectedInstruments(int[] add_ins, int[] del_ins) throws RemoteException {
        // Arrays here is the imported devexperts utility, not java.util.Arrays.
        log.debug("changeSelectedInstruments(" + Arrays.toString(add_ins) + ", " + Arrays.toString(del_ins) + ")");
        Validate.notNull(add_ins, "add_instuments is null");
        Validate.notNull(del_ins, "del_instuments is null");
        try {
            // Each array travels as one request argument, with add_ins first and del_ins second.
            Request request = rfactory.createRequest(ServerAPI.CHANGE_SELECTED_INSTRUMENTS, new Object[] {add_ins, del_ins});
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (int[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    /**
     * The payload is cast to Account[]. A payload of any other type throws ClassCastException,
     * which is unchecked and escapes the catch clauses below.
     */
    @Override
    public Account[] listAccounts() throws RemoteException {
        log.debug("listAccounts()");
        try {
            Request request = rfactory.createRequest(ServerAPI.LIST_ACCOUNTS, NO_ARGS);
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (Account[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    /**
     * The three account-details variants differ only in method code and in the array type the
     * payload is cast to.
     */
    @Override
    public AccountDetails[] listAccountDetails() throws RemoteException {
        log.debug("listAccountDetails()");
        try {
            Request request = rfactory.createRequest(ServerAPI.LIST_ACCOUNT_DETAILS, NO_ARGS);
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (AccountDetails[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    @Override
    public AccountDetails2[] listAccountDetails2() throws RemoteException {
        log.debug("listAccountDetails2()");
        try {
            Request request = rfactory.createRequest(ServerAPI.LIST_ACCOUNT_DETAILS2, NO_ARGS);
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (AccountDetails2[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    @Override
    public AccountDetails3[] listAccountDetails3() throws RemoteException {
        log.debug("listAccountDetails3()");
        try {
            Request request = rfactory.createRequest(ServerAPI.LIST_ACCOUNT_DETAILS3, NO_ARGS);
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (AccountDetails3[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    /**
     * processRequest(Request) passes OrderException and LoginException through with their own
     * types. They are caught here and turned into server-error RemoteExceptions, because this
     * method declares only RemoteException.
     */
    @Override
    public AccountSummary getAccountSummary(int accountId) throws RemoteException {
        try {
            return (AccountSummary) processRequest(rfactory.createRequest(ServerAPI.GET_ACCOUNT_SUMMARY, new Object[]{new Integer(accountId)}));
        } catch (OrderException e) {
            throw serverError(e);
        } catch (LoginException e) {
            throw serverError(e);
        }
    }

    @Override
    public PositionView[] listPositionViews(int accountId) throws RemoteException {
        log.debug("listPositionViews(" + accountId + ")");
        try {
            // The account id is boxed into an Integer because request arguments travel as an
            // Object array.
            Request request = rfactory.createRequest(ServerAPI.LIST_POSITION_VIEWS, new Object[]{new Integer(accountId)});
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (PositionView[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    @Override
    public Order[] listOrdersHistory(int account_id, long from, long to) throws RemoteException {
        // The guard skips building two Date objects and the message string when debug is off. from
        // and to are printed as Dates, which reads them as milliseconds since the epoch.
        if (log.isDebugEnabled())
            log.debug("listOrdersHistory(" + account_id + ", " + new Date(from) + ", " + new Date(to) + ")");
        try {
            // Arguments are sent in the order account id, from, to, boxed as Integer, Long and
            // Long.
            Request request = rfactory.createRequest(ServerAPI.LIST_ORDER_HISTORY, new Object[]{new Integer(account_id),
                    new Long(from), new Long(to)});
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (Order[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    @Override
    public SwapPoint[] listSwapPoints() throws RemoteException {
        // processRequest(Method, Object[]) builds the request, blocks, decodes the reply and folds
        // every failure into a RemoteException in one call. NO_ARGS is an empty Class array and
        // serves as an empty argument array.
        return (SwapPoint[]) processRequest(ServerAPI.LIST_SWAP_POINTS, BusinessApiBase.NO_ARGS);
    }

    /**
     * The four arguments are sent boxed in the order account id, from, to, limit. None of them is
     * checked on this side.
     */
    public Order2[] listOrdersHistory2(int accountId, long from, long to, int limit) throws RemoteException {
        return (Order2[]) processRequest(ServerAPI.LIST_ORDER_HISTORY2, new Object[] {new Integer(accountId), new Long(from), 
                new Long(to), new Integer(limit)});
    };

    @Override
    public Order2[] listLastHistoryOrders2(int accountId, long fromIndex, long tillIndex) throws RemoteException {
        // fromIndex and tillIndex are sent as Longs after the account id, unchecked. The payload
        // is cast to Order2[].
        return (Order2[]) processRequest(ServerAPI.LIST_LAST_HISTORY_ORDERS2, new Object[] {new Integer(accountId), new Long(fromIndex), 
                new Long(tillIndex)});
    };
    
    @Override
    public Transfer[] listTransfersHistory(int account_id, long from, long to) throws RemoteException {
        // Unlike listOrdersHistory, this line has no isDebugEnabled guard, so the two Dates and
        // the message are built on every call.
        log.debug("listTransfersHistory(" + account_id + ", " + new Date(from) + ", " + new Date(to) + ")");
        try {
            Request request = rfactory.createRequest(ServerAPI.LIST_TRANSFER_HISTORY, new Object[]{new Integer(account_id),
                    new Long(from), new Long(to)});
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return (Transfer[]) response.getResponseData();
                case -1:
                    throw serverError((Throwable) response.getResponseData());
                default:
                    throw unknownResponseType(response_type);
            }
        } catch (IOException ioe) {
            throw ioException(ioe);
        } catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    @Override
    public Object[] listQuotesWithTicker(int accountId) throws RemoteException {
        // The payload is returned as a plain Object array. Nothing here checks its element types.
        return (Object[])processRequest(ServerAPI.LIST_QUOTES_WITH_TICKER, new Object[] {new Integer(accountId)});
    }

    @Override
    public double getTicker(int accountId) throws RemoteException {
        // The payload must be a Double, which is unboxed. Any other type throws
        // ClassCastException, and a null payload throws NullPointerException.
        return ((Double)processRequest(ServerAPI.GET_TICKER, new Object[] {new Integer(accountId)})).doubleValue();
    };

    @Override
    public Alarm[] listAlarms() throws RemoteException {
        try {
            // Uses the same wrapping as getAccountSummary: the two business exceptions become
            // server-error RemoteExceptions.
            return (Alarm[]) processRequest(rfactory.createRequest(ServerAPI.LIST_ALARMS, NO_ARGS));
        } catch (OrderException e) {
            throw serverError(e);
        } catch (LoginException e) {
            throw serverError(e);
        }
    }

    public int addAlarm(Alarm alarm) throws RemoteException {
        try {
            // The alarm object itself is the single argument. It is not checked for null here.
            Request request = rfactory.createRequest(ServerAPI.ADD_ALARM, new Object[] {alarm});
            // The reply payload must be an Integer, which is unboxed into the return value.
            return ((Integer) processRequest(request)).intValue();
        } catch (OrderException e) {
            throw serverError(e);
        } catch (LoginException e) {
            throw serverError(e);
        }
    }

    public void removeAlarms(int[] alarmIds) throws RemoteException {
        try {
            // The id array is sent as one argument. The reply payload is ignored, so any type-0
            // reply counts as success.
            processRequest(rfactory.createRequest(ServerAPI.REMOVE_ALARMS, new Object[] {alarmIds}));
        } catch (OrderException e) {
            throw serverError(e);
        } catch (LoginException e) {
            throw serverError(e);
        }
    }

    public String getAlarmEmail() throws RemoteException {
        try {
            // The payload is cast to String and returned as is, including null.
            return (String) processRequest(rfactory.createRequest(ServerAPI.GET_ALARM_EMAIL, BusinessApiBase.NO_ARGS));
        } catch (OrderException e) {
            throw serverError(e);
        } catch (LoginException e) {
            throw serverError(e);
        }
    }

    public void updateAlarmEmail(String email) throws RemoteException {
        try {
            // The address is sent exactly as given, with no format or null check on this side.
            processRequest(rfactory.createRequest(ServerAPI.UPDATE_ALARM_EMAIL, new Object[] {email}));
            
        } catch (OrderException e) {
            throw serverError(e);
        } catch (LoginException e) {
            throw serverError(e);
        }
    }

    // ========================= Account update listeners =========================

    @Override public void addAccountUpdateListener(AccountUpdateListener listener) {
        // Registration is local only: the listener goes to the events provider and nothing is sent
        // to the server.
        account_events_provider.addAccountUpdateListener(listener);
    }

    @Override public boolean removeAccountUpdateListener(AccountUpdateListener listener) {
        // Returns the provider's own answer about whether the listener was removed.
        return account_events_provider.removeAccountUpdateListener(listener);
    }
}

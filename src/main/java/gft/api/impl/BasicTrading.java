/*
 * Sends trading commands (placing, modifying, cancelling and closing orders, and listing pending
 * ones) to a server as request objects and turns each reply into a return value or an exception.
 * Most methods build a Request from a ServerAPI code and an argument array through the inherited
 * rfactory, hand it to the inherited requestor with a BlockingResponseHandler, and block until
 * that handler yields a Response. A response type of 0 carries the result and -1 carries a
 * Throwable; any other type is reported through unknownResponseType. The convenience order methods
 * build a SpotOrder and funnel into the same issuing path. Listener registration is not sent to
 * the server but goes to the OrderEventsProvider given at construction.
 */
package gft.api.impl;

import com.devexperts.util.Validate;

import common.util.rif.Request;
import common.util.rif.Requester;
import common.util.rif.Response;

import gft.api.LoginException;
import gft.api.Order;
import gft.api.Order.Operation;
import gft.api.Order.State;
import gft.api.Order.Type;
import gft.api.Order2;
import gft.api.OrderEventsProvider;
import gft.api.OrderException;
import gft.api.OrderUpdateListener;
import gft.api.SpotOrder;
import gft.api.Trading;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import org.apache.log4j.Category;

class BasicTrading extends BusinessApiBase implements Trading {
    private static final Category log = Category.getInstance(BasicTrading.class);
    /**
     * Set once in the constructor and used only by the two listener methods; it plays no part in
     * sending requests.
     */
    private final OrderEventsProvider order_events_provider;

    /**
     * The requester goes to the base class, which supplies the requestor and rfactory used by
     * every request method here.
     */
    BasicTrading(Requester requestor, OrderEventsProvider oep) {
        super(requestor);
        this.order_events_provider = oep;
    }

    /**
     * Issues a lone order: both contingent operations are null, which internalIssueOrder sends as
     * "N/A", both prices are 0 and the OCO flag is false.
     */
    public long issueOrder(Order order) throws OrderException, RemoteException {
        return issueOrder(order, null, 0, null, 0, false);
    }

    public long issueOrder(
            Order order, Order.Operation limit_operation, double limit_price,
            Order.Operation stop_operation, double stop_price, boolean oco_flag)
        throws OrderException, RemoteException
    {

        // The guard keeps the StringBuffer from being built when debug logging is off; the same
        // pattern recurs in most public methods.
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                      .append("issueOrder(").append(order)
                      .append(", ").append(limit_operation)
                      .append(", ").append(limit_price)
                      .append(", ").append(stop_operation)
                      .append(", ").append(stop_price)
                      .append(", ").append(oco_flag)
                      .append(")").toString());
        return internalIssueOrder(order, limit_operation, limit_price,
                                  stop_operation, stop_price, oco_flag);
    }

    public long issueOrder(Order2 parent, Order2 contigent0, Order2 contigent1, boolean oco_flag) throws
            OrderException, RemoteException {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                      .append("issueOrder(").append(parent)
                      .append(", ").append(contigent0)
                      .append(", ").append(contigent1)
                      .append(", ").append(oco_flag)
                      .append(")").toString());
        return internalIssueOrder2(parent, contigent0, contigent1, oco_flag);
    }

    /**
     * Sends the parent and both contingent Order2 objects as they are, unlike internalIssueOrder,
     * which encodes its operations as strings.
     */
    private long internalIssueOrder2(
            Order2 parent, Order2 contigent0, Order2 contigent1, boolean oco_flag)
        throws OrderException, RemoteException {
        try {
            // The argument order (parent, first contingent, second contingent, boxed OCO flag) is
            // what the ISSUE_ORDER2 request carries.
            Request request = rfactory.createRequest(
                ServerAPI.ISSUE_ORDER2,
                new Object[]{parent, contigent0, contigent1, new Boolean(oco_flag)});
            BlockingResponseHandler handler = new BlockingResponseHandler();
            // makeRequest hands the request off, and getResponse on the next line waits for the
            // reply, which is why InterruptedException must be handled.
            requestor.makeRequest(request, handler);

            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            // Each -1 branch ends in a throw, so control never falls through into default.
            switch (response_type) {
                case 0:
                    // For this request the success payload must be a Long, which is unboxed to the
                    // returned id.
                    return ((Long) response.getResponseData()).
                        longValue();
                case -1: {
                    Throwable t = (Throwable) response.getResponseData();
                    // An OrderException from the server is rethrown unchanged so callers can react
                    // to order rejections; any other Throwable is passed through serverError.
                    if (t instanceof OrderException) {
                        throw (OrderException) t;
                    }
                    else {
                        throw serverError(t);
                    }
                }
                default:
                    throw unknownResponseType(response_type);
            }
        }
        catch (IOException ioe) {
            throw ioException(ioe);
        }
        catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }


    /**
     * Single issuing path for Order objects; issueOrder, issueSimpleOrder and issueComplexOrder
     * all end up here.
     */
    private long internalIssueOrder(
            Order order, Order.Operation limit_operation, double limit_price,
            Order.Operation stop_operation, double stop_price, boolean oco_flag)
        throws OrderException, RemoteException {

        // The order must not be null; this check runs before any request is built, so a null order
        // never reaches the server.
        Validate.notNull(order, "order is null");
        try {
            // Null operations are sent as "N/A" and others by enum name, with prices and flag
            // boxed. Example: limit_operation Operation.UNKNOWN with limit_price 1.5 and a null
            // stop yield the arguments order, "UNKNOWN", 1.5, "N/A", 0.0, false.
            Request request = rfactory.createRequest(
                ServerAPI.ISSUE_ORDER,
                new Object[] {
                    order,
                    limit_operation == null ? "N/A" : limit_operation.name(),
                    new Double(limit_price),
                    stop_operation == null ? "N/A" : stop_operation.name(),
                    new Double(stop_price),
                    new Boolean(oco_flag)
                });
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);

            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    // Here the success payload must be an Integer; its int value is widened to the
                    // long the method returns.
                    return ( (Integer) response.getResponseData()).
                        intValue();

                case -1: {
                    Throwable t = (Throwable) response.getResponseData();
                    if (t instanceof OrderException) {
                        throw (OrderException) t;
                    }
                    else {
                        throw serverError(t);
                    }
                }
                default:
                    throw unknownResponseType(response_type);
            }
        }
        catch (IOException ioe) {
            throw ioException(ioe);
        }
        catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    /**
     * Asks the server to close at market for one account and instrument and returns the Long id
     * carried by a successful response.
     */
    public long closeAtMarket(int account_id, int instrument_id) throws OrderException, RemoteException {
        log.debug(new StringBuffer()
                  .append("closeAtMarket(").append(account_id)
                  .append(", ").append(instrument_id)
                  .append(")").toString());
        // Uses the same send, block and switch sequence as the issuing methods, with the two ids
        // boxed as Integers.
        try {
            Request request = rfactory.createRequest(ServerAPI.CLOSE_AT_MARKET,
                    new Object[]{
                    new Integer(account_id),
                    new Integer(instrument_id)
            });
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return ((Long) response.getResponseData()).longValue();
                case -1: {
                    Throwable t = (Throwable) response.getResponseData();
                    if (t instanceof OrderException) {
                        throw (OrderException) t;
                    }
                    else {
                        throw serverError(t);
                    }
                }
                default:
                    throw unknownResponseType(response_type);
            }
        }
        catch (IOException ioe) {
            throw ioException(ioe);
        }
        catch (InterruptedException ie) {
            throw threadInterrupted(ie);
        }
    }

    /**
     * Closes several instruments for one account in one request and returns the server's Hashtable
     * unchanged; the int array is sent as it is.
     */
    public Hashtable closePositionsAtMarket(
        int account_id, int[] instruments ) throws RemoteException {
        try {
            // Uses the processRequest overload that takes a built Request instead of the
            // hand-written switch.
            return (Hashtable) processRequest(
                rfactory.createRequest(
                ServerAPI.CLOSE_POSITIONS_AT_MARKET,
                new Object[] { new Integer( account_id ), instruments } ) );
        }
        catch (OrderException e) {
            // Both OrderException and LoginException are passed through serverError, so callers of
            // this method only have to deal with RemoteException.
            throw serverError(e);
        }
        catch (LoginException e) {
            throw serverError(e);
        }
    }

    /**
     * Cancels by server order id; a type 0 response means success and carries nothing to return.
     */
    public void cancelOrder(long order_id) throws
        OrderException, RemoteException {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                    .append("cancelOrder(").append(order_id)
                    .append(")").toString());
        try {
            Request request = rfactory.createRequest(
                ServerAPI.CANCEL_ORDER, new Object[]{new Long(order_id)});
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch (response_type) {
                case 0:
                    return;
                // An OrderException payload is rethrown as it is, so a refused cancellation
                // reaches the caller as OrderException and not as a server error.
                case -1:
                    Throwable t = (Throwable) response.getResponseData();
                    if (t instanceof OrderException)
                        throw (OrderException) t;
                    else
                        throw serverError(t);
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
     * Sends the order id, requested price and requested volume boxed as Long, Double and Long; as
     * with cancelOrder, success returns nothing.
     */
    public void modifyOrder(long order_id, double rq_price, long rq_volume) throws
        OrderException, RemoteException {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                      .append("modifyOrder(").append(order_id)
                      .append(", ").append(rq_price)
                      .append(", ").append(rq_volume)
                      .append(")").toString());
        try {
            Request request = rfactory.createRequest(
                ServerAPI.MODIFY_ORDER,
                new Object[] {new Long(order_id), new Double(rq_price), new Long(rq_volume)});
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch(response_type) {
                case 0:
                    return;
                case -1:
                    Throwable t = (Throwable)response.getResponseData();
                    if (t instanceof OrderException)
                        throw (OrderException)t;
                    else
                        throw serverError(t);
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
     * Returns the server's Order array unchanged for one account and instrument.
     */
    public Order[] listIncompleteOrders(int account_id, int instrument_id) throws RemoteException {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                    .append("listIncompleteOrders(").append(account_id)
                    .append(", ").append(instrument_id)
                    .append(")").toString());
        try {
            Request request = rfactory.createRequest(ServerAPI.LIST_INCOMPLETE_ORDERS,
                    new Object[] {
                    new Integer(account_id),
                    new Integer(instrument_id)});
            BlockingResponseHandler handler = new BlockingResponseHandler();
            requestor.makeRequest(request, handler);
            Response response = handler.getResponse();
            int response_type = response.getResponseType();
            switch(response_type) {
                case 0:
                    return (Order[])response.getResponseData();
                // Since this method declares only RemoteException, every error payload, including
                // an OrderException, goes through serverError.
                case -1:
                    throw serverError((Throwable)response.getResponseData());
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
	 * Same listing as listIncompleteOrders but for Order2 objects, sent through the processRequest
	 * overload that takes the request code and arguments directly.
	 */
	public Order2[] listIncompleteOrders2(int accountId, int instrumentId)
			throws RemoteException {
		return (Order2[]) processRequest(ServerAPI.LIST_INCOMPLETE_ORDERS2,
				new Object[] { new Integer(accountId), new Integer(instrumentId) });
	}
    /**
     * Registration is handled entirely by the events provider; no request is sent.
     */
    public void addOrderUpdateListener(OrderUpdateListener listener) {
        order_events_provider.addOrderUpdateListener(listener);
    }

    /**
     * Returns the provider's answer to whether the listener was removed.
     */
    public boolean removeOrderUpdateListener(OrderUpdateListener listener) {
        return order_events_provider.removeOrderUpdateListener(listener);
    }

    /**
     * Market, direct-deal, stop and limit orders differ only in the Type passed to
     * issueSimpleOrder; each is issued with no contingents and no OCO link.
     */
    public long issueMarketOrder(int account_id, int instrumentId, Operation operation, int amount, double price) throws OrderException, RemoteException {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                    .append("issueMarketOrder(")
                    .append(account_id).append(", ")
                    .append(instrumentId).append(", ")
                    .append(operation).append(", ")
                    .append(amount).append(", ")
                    .append(price).append(")")
                    .toString());
        return issueSimpleOrder(account_id, Type.MARKET, instrumentId, operation, amount, price);
    }

    public long issueDirectDealOrder(int account_id, int instrumentId, Operation operation, int amount, double price)
            throws OrderException, RemoteException {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                    .append("issueDirectDealOrder(")
                    .append(account_id).append(", ")
                    .append(instrumentId).append(", ")
                    .append(operation).append(", ")
                    .append(amount).append(", ")
                    .append(price).append(")")
                    .toString());
        return issueSimpleOrder(account_id, Type.DIRECT_DEAL, instrumentId, operation, amount, price);
    }

    public long issueStopOrder(int account_id, int instrumentId, Operation operation, int amount, double price) throws OrderException, RemoteException {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                    .append("issueStopOrder(").append(account_id)
                    .append(", ").append(instrumentId)
                    .append(", ").append(operation)
                    .append(", ").append(amount)
                    .append(", ").append(price)
                    .append(")").toString());
        return issueSimpleOrder(account_id, Type.STOP, instrumentId, operation, amount, price);
    }

    public long issueLimitOrder(int account_id, int instrumentId, Operation operation, int amount, double price) throws OrderException, RemoteException {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                    .append("issueLimitOrder(").append(account_id)
                    .append(", ").append(instrumentId)
                    .append(", ").append(operation)
                    .append(", ").append(amount)
                    .append(", ").append(price)
                    .append(")").toString());
        return issueSimpleOrder(account_id, Type.LIMIT, instrumentId, operation, amount, price);
    }

    /**
     * Passes a null parent type and operation with price 0, so createOrder makes a MARKET parent
     * with Operation.UNKNOWN, while the limit and stop legs are sent with the OCO flag set to
     * true.
     */
    public long issueOCOPair(int account_id, int instrumentId, int amount, Operation limit_operation, double limit_price, Operation stop_operation, double stop_price) throws OrderException, RemoteException {
        if (log.isDebugEnabled())
            log.debug(new StringBuffer()
                    .append("issueOCOPair(").append(account_id)
                    .append(", ").append(instrumentId)
                    .append(", ").append(amount)
                    .append(", ").append(limit_operation)
                    .append(", ").append(limit_price)
                    .append(", ").append(stop_operation)
                    .append(", ").append(stop_price)
                    .append(")").toString());
        return issueComplexOrder(account_id, null, instrumentId, null, amount, 0, limit_operation, limit_price, stop_operation, stop_price, true);
    }

    /**
     * Unlike issueOCOPair, the caller chooses the parent type, operation, price and OCO flag; a
     * null type or operation still falls back to MARKET or UNKNOWN in createOrder.
     */
    public long issueParentAndContingents(int account_id, Type order_type, int instrumentId, int amount, Operation parent_operation, double price, Operation limit_operation, double limit_price, Operation stop_operation, double stop_price, boolean oco_flag) throws OrderException, RemoteException {
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer()
                      .append("issueParentAndContingents(").append(account_id)
                      .append(", ").append(order_type)
                      .append(", ").append(instrumentId)
                      .append(", ").append(amount)
                      .append(", ").append(parent_operation)
                      .append(", ").append(price)
                      .append(", ").append(limit_operation)
                      .append(", ").append(limit_price)
                      .append(", ").append(stop_operation)
                      .append(", ").append(stop_price)
                      .append(", ").append(oco_flag)
                      .append(")").toString());
        }
        return issueComplexOrder(account_id, order_type, instrumentId, parent_operation, amount, price, limit_operation, limit_price, stop_operation, stop_price, oco_flag);
    }

    /**
     * The request's result is discarded; LoginException is passed through serverError, while
     * OrderException passes through as declared.
     */
    public void closeTicketAtMarket(int accountId, int ticketId) throws
        RemoteException, OrderException {
        try {
            processRequest(
                rfactory.createRequest(
                ServerAPI.CLOSE_TICKET_AT_MARKET, new Object[] {new Integer(accountId), new Integer(ticketId)}));
        }
        catch (LoginException e) {
            throw serverError(e);
        }
    }

    /**
     * Example: issueLimitOrder(7, 12, op, 1000, 1.25) builds a PENDING LIMIT SpotOrder for account
     * 7, instrument 12, amount 1000 at 1.25, then sends it with "N/A" contingents and oco false.
     */
    private long issueSimpleOrder(int account_id, Type order_type, int instrumentId, Operation operation, int amount, double price) throws OrderException, RemoteException {
        SpotOrder order = createOrder(account_id, order_type, instrumentId, operation, amount, price);
        return internalIssueOrder(order, null, 0, null, 0, false);
    }

    /**
     * Carries the caller's contingent operations, prices and OCO flag through to
     * internalIssueOrder, with the parent built by the same createOrder call as simple orders.
     */
    private long issueComplexOrder(int account_id, Type order_type, int instrumentId, Operation operation, int amount, double price, Operation limit_operation, double limit_price, Operation stop_operation, double stop_price, boolean oco_flag) throws OrderException, RemoteException {
        SpotOrder order = createOrder(account_id, order_type, instrumentId, operation, amount, price);
        return internalIssueOrder(order, limit_operation, limit_price, stop_operation, stop_price, oco_flag);
    }

    /**
     * Builds a new PENDING SpotOrder with id -1L and CloseOf.NEW_YORK, replacing a null operation
     * with UNKNOWN and a null type with MARKET; the remaining long fields are all set to 0.
     */
    private SpotOrder createOrder(int account_id, Type order_type, int instrumentId, Operation operation, int amount, double price) {
        return new SpotOrder(
                -1L,
                operation == null ? Operation.UNKNOWN : operation,
                account_id,
                State.PENDING,
                order_type == null ? Order.Type.MARKET : order_type,
                instrumentId,
                amount,
                price,
                0L,
                0L,
                Order.CloseOf.NEW_YORK,
                0L,
                0L,
                0L);
    }

}

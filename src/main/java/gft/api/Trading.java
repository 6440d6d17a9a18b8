package gft.api;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Interface to trading operations.
 * 
 */
public interface Trading extends OrderEventsProvider {

	/**
	 * Revision information.
	 */
	public static final String CLSID = "$Id: Trading.java 369 2010-07-14 15:29:19Z devtwo $";

	/**
	 * Places order on the server.
	 * 
	 * @param order
	 *            order to place on the signed in account.
	 * @return order id of the newly placed order.
	 * @throws OrderException
	 * @throws RemoteException
	 * @see gft.api.Order
	 */
	public long issueOrder(Order order) throws OrderException, RemoteException;

	/**
	 * Places order with two contingent orders on the server.
	 * 
	 * @param order
	 *            parent order
	 * @param operation1
	 *            operation for the first contingent order
	 * @param stop_level1
	 *            stop level for the first contingent order
	 * @param operation2
	 *            operation for the second contingent order
	 * @param stop_level2
	 *            stop level for the second contingent order
	 * @param restrict_amount2
	 *            amount restriction flag
	 * @return order id of the "parent" order
	 * @throws OrderException
	 * @throws RemoteException
	 * @see gft.api.Order
	 */
	public long issueOrder(Order order, Order.Operation operation1,
			double stop_level1, Order.Operation operation2,
			double stop_level2, boolean restrict_amount2)
			throws OrderException, RemoteException;

	/**
	 * Places order with two contingent orders on the server.
	 * 
	 * @param parent
	 *            parent order
	 * @param contingent1
	 *            first contingent order
	 * @param contingent2
	 *            second contingent order
	 * @param restrict_amount2
	 *            amount restriction flag
	 * @return order id of the "parent" order
	 * @throws OrderException
	 * @throws RemoteException
	 * @see gft.api.Order2
	 */
	public long issueOrder(Order2 parent, Order2 contingent1,
			Order2 contingent2, boolean restrict_amount2)
			throws OrderException, RemoteException;

    /**
     * Order closing of all positions on the specified instrument at market price on the server.
     *
     *
     * @param acctId account which owns closed positions.
     * @param instrumentId instrument, on which positions are closed.
     * @return order id of market price order, which cancels all positions.
     * @throws OrderException
     * @throws RemoteException
     */
    public long closeAtMarket(int acctId, int instrumentId) throws OrderException, RemoteException;

    /**
     * Order closing of open positions on the server at market price.
     * 
     * @param acctId
     *            account that owns the closed positions
     * @param open_ticket_ids
     *            ids of the open positions to cancel.
     * @return table with closed open position reports, the key is PositionView
     *         and value contains result order_id of the market price order, which cancels it.
     * @throws RemoteException
     *             if caller is not authenticated.
     * @see gft.api.PositionView
     */
    public Hashtable closePositionsAtMarket(int acctId, int[] open_ticket_ids)
            throws RemoteException;

	/**
	 * Cancels a currently open order on the server.
	 * 
	 * @param order_id
	 *            id of the order to be cancelled.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @throws OrderException
	 */
	public void cancelOrder(long order_id) throws OrderException,
			RemoteException;

	/**
	 * Modifies a single order on the server.
	 * 
	 * @param order_id
	 *            order id of the order to modify
	 * @param stop_level
	 *            new stop level
	 * @param amount
	 *            new order amount
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @throws OrderException
	 */
	public void modifyOrder(long order_id, double stop_level, long amount)
			throws OrderException, RemoteException;

	/**
	 * Lists all incomplete orders.
	 * 
	 * @param acct_id
	 *            account id
	 * @param instr_id
	 *            instrument id (pass 0 to list for all instruments)
	 * @return array of currently open orders.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.Order
	 */
	public Order[] listIncompleteOrders(int acct_id, int instr_id)
			throws RemoteException;

    /**
     * Lists all incomplete orders.
     *
     * @param acct_id account id
     * @param instr_id instrument id (pass 0 to list for all instruments)
     * @return array of currently open orders.
     * @throws RemoteException if caller is not authenticated.
     * @see gft.api.Order
     */
    public Order2[] listIncompleteOrders2(int acct_id, int instr_id)
            throws RemoteException;

    /**
	 * Issues market order on the server.
	 * 
	 * @param acct_id
	 *            account id
	 * @param instr_id
	 *            instrument id
	 * @param direction
	 *            "buy" or "sell"
	 * @param amount
	 *            amount or lot size, must be > 0
	 * @param stop_level
	 *            maximum stop level for buys or minimum stop level for sells
	 * @return order id on the server
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @throws OrderException
	 * @see gft.api.Order.Operation
	 */
	public long issueMarketOrder(int acct_id, int instr_id,
			Order.Operation direction, int amount, double stop_level)
			throws OrderException, RemoteException;

	/**
	 * Issues deal order on the server.
	 * 
	 * @param acct_id
	 *            account id
	 * @param instr_id
	 *            instrument id
	 * @param direction
	 *            "buy" or "sell"
	 * @param amount
	 *            negative value for shorts or positive or 0 for buys
	 * @param stop_level
	 *            maximum stop level for buys or minimum stop level for sells
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @throws OrderException
	 * @see gft.api.Order.Operation
	 */
	public long issueDirectDealOrder(int acct_id, int instr_id,
			Order.Operation direction, int amount, double stop_level)
			throws OrderException, RemoteException;

	/**
	 * Issues stop order on the server.
	 * 
	 * @param acct_id
	 *            account id
	 * @param instr_id
	 *            instrument id
	 * @param direction
	 *            "buy" or "sell"
	 * @param amount
	 *            negative value for shorts or positive or 0 for buys
	 * @param stop_level
	 *            maximum stop level for buys or minimum stop level for sells
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @throws OrderException
	 * @see gft.api.Order.Operation
	 */
	public long issueStopOrder(int acct_id, int instr_id,
			Order.Operation direction, int amount, double stop_level)
			throws OrderException, RemoteException;

	/**
	 * Issues limit order on the server.
	 * 
	 * @param acct_id
	 *            account id
	 * @param instr_id
	 *            instrument id
	 * @param direction
	 *            "buy" or "sell"
	 * @param amount
	 *            negative value for shorts or positive or 0 for buys
	 * @param stop_level
	 *            maximum stop level for buys or minimum stop level for sells
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @throws OrderException
	 * @see gft.api.Order.Operation
	 */
	public long issueLimitOrder(int acct_id, int instr_id,
			Order.Operation direction, int amount, double stop_level)
			throws OrderException, RemoteException;

	/**
	 * Places "one cancels the other" order on the server
	 * 
	 * @param acct_id
	 *            account id
	 * @param instrument
	 *            instrument id
	 * @param amount
	 *            order amount
	 * @param operation1
	 *            operation for the first stop order
	 * @param stop_level1
	 *            stop level for the first stop order
	 * @param operation2
	 *            operation for the second stop order
	 * @param stop_level2
	 *            stop level for the second stop order
	 * @return order id of the one cancels the other "parent" order
	 * @throws OrderException
	 * @throws RemoteException
	 * @see gft.api.Order
	 */
	public long issueOCOPair(int acct_id, int instrument, int amount,
			Order.Operation operation1, double stop_level1,
			Order.Operation operation2, double stop_level2)
			throws OrderException, RemoteException;

	/**
	 * Places contingent order on the server
	 * 
	 * @param acct_id
	 *            account id
	 * @param type
	 *            type of the parent order
	 * @param instrument
	 *            instrument id
	 * @param amount
	 *            order amount
	 * @param parent_operation
	 *            operation for the parent order. Must be "buy" or "sell"
	 * @param stop_level1
	 *            stop level for the parent order
	 * @param operation2
	 *            operation for the first contingent order
	 * @param stop_level2
	 *            stop level for the first contingent order
	 * @param operation3
	 *            operation for the second contingent order
	 * @param stop_level3
	 *            stop level for the second contingent order
	 * @param restrict_amount2
	 *            if true then amount2 will be restricted by amount1, otherwise
	 *            it will not be restricted
	 * @return order id of the contingent "parent" order
	 * @throws OrderException
	 * @throws RemoteException
	 * @see gft.api.Order
	 */
	public long issueParentAndContingents(int acct_id, Order.Type type,
			int instrument, int amount, Order.Operation parent_operation,
			double stop_level1, Order.Operation operation2,
			double stop_level2, Order.Operation operation3,
			double stop_level3, boolean restrict_amount2)
			throws OrderException, RemoteException;

    /**
     * Order closing of one position on the signed in account at market price.
     *
     *
     * @param acctId account which owns closed position.
     * @param ticketId id of the closed position.
     * @throws RemoteException if caller is not authenticated or accured any error.
     */
    public void closeTicketAtMarket(int acctId, int ticketId) throws RemoteException, OrderException;

}

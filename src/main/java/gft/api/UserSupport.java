package gft.api;

import java.rmi.RemoteException;

/**
 * Account information.
 * 
 */
public interface UserSupport extends AccountEventsProvider {

	/**
	 * Revision information.
	 */
	public static final String CLSID = "$Id: UserSupport.java 200 2007-02-20 15:40:18Z devthree $";

	/**
	 * Get the list of all currencies.
	 * 
	 * @return currencies available.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.Currency
	 */
	public Currency[] listCurrencies() throws RemoteException;

	/**
	 * Get list of instruments available for trading for the user.
	 * 
	 * @return instruments available for trading.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.Instrument
	 */
	public Instrument[] listAvailableInstruments() throws RemoteException;

    /**
     * Get list of instruments available for trading for the user.
     *
     * @return instruments available for trading.
     * @throws RemoteException if caller is not authenticated.
     * @see gft.api.Instrument
     */
    public Instrument2[] listAvailableInstruments2() throws RemoteException;

    /**
     * Resolves specified instrument id to it's description
     *
     * @param id the instrument id
     * @return the instrument instance from the selected set of available instruments
     * @throws RemoteException if failed to perform the operation.
     */
    public Instrument2 resolveInstrumentById(int id) throws RemoteException;

    /**
     * Resolves specified instrument symbol to it's description
     *
     * @param symbol the instrument symbol
     * @return the instrument instance from the selected set of available instruments
     * @throws RemoteException if failed to perform the operation.
     */
    public Instrument2 resolveInstrumentBySymbol(String symbol) throws RemoteException;


	/**
	 * Get list of instruments selected for trading for the logged in user.
	 * 
	 * @return instruments selected for trading.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.Instrument
	 */
	public Instrument[] listSelectedInstruments() throws RemoteException;

    /**
     * Get list of instruments selected for trading for the logged in user.
     *
     * @return instruments selected for trading.
     * @throws RemoteException if caller is not authenticated.
     * @see gft.api.Instrument
     */
    public Instrument2[] listSelectedInstruments2() throws RemoteException;

    /**
	 * Changes the currently selected instruments on the server.
	 * 
	 * @param addedToPersonal
	 *            instrument IDs to add to Personal Instrument List
	 * @param removedFromPersonal
	 *            instrument IDs to remove from Personal Instrument List
	 * @return instrument IDs added to Personal list
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 */
	public int[] changeSelectedInstruments(int[] addedToPersonal,
			int[] removedFromPersonal) throws RemoteException;

	/**
	 * Get list of user accounts.
	 * 
	 * @return user accounts.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.Account
	 */
	public Account[] listAccounts() throws RemoteException;

	/**
	 * Get detailed view of user accounts.
	 * 
	 * @return detailed view of user accounts.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.AccountDetails
	 */
	public AccountDetails[] listAccountDetails() throws RemoteException;

	/**
	 * Get extended detailed view of user accounts.
	 * 
	 * @return extended detailed view of user accounts.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.AccountDetails2
	 */
	public AccountDetails2[] listAccountDetails2() throws RemoteException;

	/**
	 * Get extended detailed view of user accounts.
	 * 
	 * @return extended detailed view of user accounts.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.AccountDetails3
	 */
	public AccountDetails3[] listAccountDetails3() throws RemoteException;

	/**
	 * Get aggregate account and open P&L values.
	 * 
	 * @param acct_id
	 *            account id.
	 * @return account summary view.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.AccountSummary
	 */
	public AccountSummary getAccountSummary(int acct_id) throws RemoteException;

	/**
	 * Get list of open positions for given account.
	 * 
	 * @param acct_id
	 *            account id.
	 * @return current position list.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.PositionView
	 */
	public PositionView[] listPositionViews(int acct_id) throws RemoteException;

	/**
	 * Get list of the known swap points.
	 * 
	 * @return array of list points.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.SwapPoint
	 */
	public SwapPoint[] listSwapPoints() throws RemoteException;

	/**
	 * List completed orders for specified account in given period of time. Both
	 * bounds are inclusive.
	 * 
	 * @param acct_id
	 *            account id.
	 * @param from
	 *            start period (general time).
	 * @param to
	 *            end period (general time).
	 * @return array of historical orders.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.GeneralTime
	 * @see gft.api.Order
	 */
	public Order[] listOrdersHistory(int acct_id, long from, long to)
			throws RemoteException;

    /**
     * List completed orders for specified account in given period of time. Both
     * bounds are inclusive.
     *
     * @param acct_id account id.
     * @param from start period (general time).
     * @param to end period (general time).
     * @param historyType a type of the history. Valid types are:
     * 0=open orders history, 1=close orders history; 2=pending orders history; (0) - default
     * @return array of historical orders.
     * @throws RemoteException if caller is not authenticated.
     * @see gft.api.GeneralTime
     * @see gft.api.Order2
     */
    public Order2[] listOrdersHistory2(int acct_id, long from, long to,
									  int historyType)
			throws RemoteException;

	/**
	 * List last orders with completed or modified time inside given period.
	 * 
	 */
	public Order2[] listLastHistoryOrders2(int acct_id, long from, long to)
			throws RemoteException;

    /**
     * List transfers for specified account in given period of time. Both bounds
     * are inclusive. Transferts listed include:
     * <ol>
     * <li>Account - account transfer
     * <li>Commission - fees and commissions
     * <li>Deposit - deposit into account
     * <li>Withdrawal - withdrawal from account
     * <li>Rollover Interest - rollover interest
     * <li>Settlement - settlement of the position
     * </ol>
     *
     * @param acct_id account id.
     * @param from start period (general time).
     * @param to end period (general time).
     * @return array of transfers history items.
     * @throws RemoteException if caller is not authenticated.
     * @see gft.api.GeneralTime
     * @see gft.api.Transfer
     */
    public Transfer[] listTransfersHistory(int acct_id, long from, long to)
            throws RemoteException;

    /**
	 * Get the list of quotes with ticker information.
	 * 
	 * @param acct_id
	 *            account id
	 * @return array containing Quote and Ticker objects
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.Quote
	 * @see gft.api.Ticker
	 */
	public Object[] listQuotesWithTicker(int acct_id) throws RemoteException;

	/**
	 * Returns the currency rate on specified instrument at remote server.
	 * 
	 * @param instrumentId
	 *            the instrument id.
	 * @return the currency rate for given instrument.
	 * @exception RemoteException
	 *                if error on server occurred.
	 */
	public double getTicker(int instrumentId) throws RemoteException;

	/**
	 * Get list of alarms for the user.
	 * 
	 * @return list of alarms for the user.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.Alarm
	 */
	public Alarm[] listAlarms() throws RemoteException;

	/**
	 * Add new alarm.
	 * 
	 * @param alarm
	 *            alarm to add
	 * @return alarm ID
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 * @see gft.api.Alarm
	 */
	public int addAlarm(Alarm alarm) throws RemoteException;

	/**
	 * Remove alarms.
	 * 
	 * @param alarms
	 *            alarm ids that should be removed
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 */
	public void removeAlarms(int[] alarms) throws RemoteException;

	/**
	 * Get the user's e-mail address for alarms.
	 * 
	 * @return user's e-mail address.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 */
	public String getAlarmEmail() throws RemoteException;

	/**
	 * Set the user's e-mail address for alarms.
	 * 
	 * @param email
	 *            the user's email address to set to.
	 * @throws RemoteException
	 *             if caller is not authenticated.
	 */
	public void updateAlarmEmail(String email) throws RemoteException;

}

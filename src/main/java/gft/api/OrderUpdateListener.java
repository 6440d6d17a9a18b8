/*
 * Declares the seven callbacks an order event source notifies. Issue, change, fill, pending and
 * working events pass the whole order, while reject and cancel pass only its ID.
 */
package gft.api;

public interface OrderUpdateListener
{
	/**
	 * The CLSID constant provides unique identifier of this file
	 */
	public static final String CLSID = "$Id: OrderUpdateListener.java 95 2006-02-22 10:24:59Z devuser1 $";

	public void onOrderIssue(Order order);
	public void onOrderParamsChange(Order order);
	public void onOrderFill(Order order);
	public void onOrderBecamePending(Order order);
	public void onOrderBecameWorking(Order order);
	public void onOrderReject(long orderId);
	public void onOrderCancel(long orderId);
}

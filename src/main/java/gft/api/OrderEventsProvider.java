package gft.api;

 /**
  * Source of order events; registered listeners get the OrderUpdateListener callbacks.
  */
 public interface OrderEventsProvider 
{
	/**
	 * The CLSID constant provides unique identifier of this file
	 */
	public static final String CLSID = "$Id: OrderEventsProvider.java 7 2004-10-11 11:14:19Z devuser2 $";

	public void addOrderUpdateListener(OrderUpdateListener listener);
	public boolean removeOrderUpdateListener(OrderUpdateListener listener);
}

/*
 * Implements every order update callback by logging the event at debug level, so a subclass can
 * override only the callbacks it needs and keep the logging for the rest.
 */
package gft.api;

import org.apache.log4j.Category;

public class OrderUpdateAdapter implements OrderUpdateListener
{
    private static final Category log = Category.getInstance(OrderUpdateAdapter.class);

    public OrderUpdateAdapter()
    { /* empty constructor */ }

    public void onOrderIssue(Order order)
    {
        // The message string, including the order's toString, is built on each call even when
        // debug logging is off.
        log.debug("onOrderIssue(" + order + ")");
    }
    public void onOrderParamsChange(Order order)
    {
        log.debug("onOrderParamsChange(" + order + ")");
    }
    public void onOrderFill(Order order)
    {
        log.debug("onOrderFill(" + order + ")");
    }
    public void onOrderBecamePending(Order order)
    {
        log.debug("onOrderBecamePending(" + order + ")");
    }
    public void onOrderBecameWorking(Order order)
    {
        log.debug("onOrderBecameWorking(" + order + ")");
    }
    public void onOrderReject(long order_id)
    {
        log.debug("onOrderReject(" + order_id + ")");
    }
    public void onOrderCancel(long order_id)
    {
        log.debug("onOrderCancel(" + order_id + ")");
    }

}

package gft.api;

import org.apache.log4j.Category;

/**
 * Implements every callback by only logging at debug level. Subclasses override just the events
 * they need.
 */
public class OrderUpdateAdapter implements OrderUpdateListener
{
    /**
     * The log category is keyed by this class, resolved once and cached in adapterClass.
     */
    private static final Category log = Category.getInstance((OrderUpdateAdapter.adapterClass == null ? (OrderUpdateAdapter.adapterClass = classForName("gft.api.OrderUpdateAdapter")) : OrderUpdateAdapter.adapterClass));

    public OrderUpdateAdapter()
    { /* empty constructor */ }

    public void onOrderIssue(Order order)
    {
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
    /**
     * Reject and cancel deliver only the order ID, not an Order.
     */
    public void onOrderReject(long order_id)
    {
        log.debug("onOrderReject(" + order_id + ")");
    }
    public void onOrderCancel(long order_id)
    {
        log.debug("onOrderCancel(" + order_id + ")");
    }

    static Class classForName(String className)
    {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException x)
            {
                throw new NoClassDefFoundError(x.getMessage());
            }
    }

    static Class adapterClass;
}

package gft.api.impl;

import com.devexperts.util.Validate;

import gft.api.Order;
import gft.api.OrderEventsProvider;
import gft.api.OrderUpdateListener;

import java.util.Vector;

/**
 * Dispatches order events to registered listeners. Every distribute method first copies the
 * listener list. Each event then goes to the listeners registered at that moment, in registration
 * order, and the list's lock is not held while they run.
 */
class BasicOrderEventsProvider implements OrderEventsProvider {

	/**
	 * Duplicates are kept, so a listener added twice is notified twice per event.
	 */
	private final Vector order_listeners = new Vector();

	/**
	 * Adds an order update listener object to the update listeners list.
	 * This will ensure that order list will contain all the new orders
	 * and up to date information regarding already existing orders.
	 * <p>When invoked with a <code>null</code> parameter,
	 * an <code>IllegalArgumentException</code> is thrown.</p>
	 * <p>Provided listener can be later disattached by a call to
	 * {@link #removeOrderUpdateListener(OrderUpdateListener)}
	 * method.</p>
	 * @param listener an new order listener object.
	 * @throws IllegalArgumentException if invoked with a null parameter.
	 */
	public void addOrderUpdateListener(OrderUpdateListener listener) {
		Validate.notNull(listener, "listener is null");
		// due to synchronization Vector should be OK:
		order_listeners.addElement(listener);
	}

	/**
	 * Removes the object specified from the list of order update listeners
	 * of this object if the one was registered before.
	 * Otherwise, this method has no effect. The method subroutine returns
	 * <code>true</code> is the listener was successfully removed, otherwise,
	 * <code>false</code> is returned.
	 * When called with a <code>null</code> reference, this method has
	 * no effect and returns <code>false</code>.
	 * @param listener an orser update listener object.
	 * @return <code>true</code> if the listener was removed,
	 * <code>false</code> otherwise.
	 */
	public boolean removeOrderUpdateListener(OrderUpdateListener listener) {
		// A null never matches, so this returns false without touching the list. Only the first
		// occurrence of a duplicate is removed.
		return (listener != null) && order_listeners.removeElement(listener);
	}

	/**
	 * Order issue distribution method.
	 * Distributes {@link OrderUpdateListener#onOrderIssue(Order)} event.
	 * @param order newly issued order.
	 */
	void distributeNewlyIssuedOrder(Order order) {
		OrderUpdateListener[] lsnr_array;
		// Vector methods lock on the Vector itself. Holding that lock across size() and copyInto()
		// keeps a concurrent add or remove from changing the count between the two calls.
		synchronized (order_listeners) {
			lsnr_array = new OrderUpdateListener[order_listeners.size()];
			order_listeners.copyInto(lsnr_array);
		}
		// If a listener throws, the remaining listeners do not get this order, and any batch
		// method calling this stops at this order.
		for (int i = 0, n = lsnr_array.length; i < n; i++)
			lsnr_array[i].onOrderIssue(order);
	}

	/**
	 * Order issue distribution method.
	 * Propagates each order through {@link #distributeNewlyIssuedOrder(Order)} method.
	 * @param orders newly issued orders.
	 */
	void distributeNewlyIssuedOrders(Order[] orders) {
		// Orders are sent one at a time: every listener sees orders[0] before any listener sees
		// orders[1]. A null array throws NullPointerException, and null elements are passed on as
		// they are.
		for (int i = 0; i < orders.length; i++)
			distributeNewlyIssuedOrder(orders[i]);
	}
	
	
	/**
	 * Order parameters change notification.
	 * Distributes {@link OrderUpdateListener#onOrderParamsChange(Order)} event.
	 * @param order order that has been changed.
	 */
	void distributeOrderWithChangedParams(Order order) {
		OrderUpdateListener[] lsnr_array;
		synchronized (order_listeners) {
			lsnr_array = new OrderUpdateListener[order_listeners.size()];
			order_listeners.copyInto(lsnr_array);
		}
		for (int i = 0, n = lsnr_array.length; i < n; i++)
			lsnr_array[i].onOrderParamsChange(order);
	}
	
	/**
	 * Order parameters change notification.
	 * Propagates each order through {@link #distributeOrderWithChangedParams(Order)} method.
	 * @param orders orders that have been changed.
	 */
	void distributeOrdersWithChangedParams(Order[] orders) {
		// Same per-order sequencing as distributeNewlyIssuedOrders.
		for (int i = 0; i < orders.length; i++)
			distributeOrderWithChangedParams(orders[i]);
	}
	
	
	/**
	 * Filled order notification.
	 * Distributes {@link OrderUpdateListener#onOrderFill(Order)} event.
	 * @param order order that has been filled.
	 */
	void distributeFilledOrder(Order order) {
		OrderUpdateListener[] lsnr_array;
		synchronized (order_listeners) {
			lsnr_array = new OrderUpdateListener[order_listeners.size()];
			order_listeners.copyInto(lsnr_array);
		}
		for (int i = 0, n = lsnr_array.length; i < n; i++)
			lsnr_array[i].onOrderFill(order);
	}

	/**
	 * Filled order notification.
	 * Propagates each order through {@link #distributeFilledOrder(Order)} method.
	 * @param orders orders that have been filled.
	 */
	void distributeFilledOrders(Order[] orders) {
		for (int i = 0; i < orders.length; i++)
			distributeFilledOrder(orders[i]);
	}
	

	/**
	 * Pending order notification.
	 * Distributes {@link OrderUpdateListener#onOrderBecamePending(Order)} event.
	 * @param order order that has became pending.
	 */
	void distributePendingOrder(Order order) {
		OrderUpdateListener[] lsnr_array;
		synchronized (order_listeners) {
			lsnr_array = new OrderUpdateListener[order_listeners.size()];
			order_listeners.copyInto(lsnr_array);
		}
		for (int i = 0, n = lsnr_array.length; i < n; i++)
			lsnr_array[i].onOrderBecamePending(order);
	}
	
	/**
	 * Pending orders notification.
	 * Propagates each order through {@link #distributePendingOrder(Order)} method.
	 * @param orders that have became pending.
	 */
	void distributePendingOrders(Order[] orders) {
		for (int i = 0; i < orders.length; i++)
			distributePendingOrder(orders[i]);
	}
	
	
	/**
	 * Reworked order notification.
	 * Distributes {@link OrderUpdateListener#onOrderBecameWorking(Order)} event.
	 * @param order order that has became working again (i.e. active).
	 */
	void distributeReworkedOrder(Order order) {
		OrderUpdateListener[] lsnr_array;
		synchronized (order_listeners) {
			lsnr_array = new OrderUpdateListener[order_listeners.size()];
			order_listeners.copyInto(lsnr_array);
		}
		for (int i = 0, n = lsnr_array.length; i < n; i++)
			lsnr_array[i].onOrderBecameWorking(order);
	}
	
	/**
	 * Reworked orders notification.
	 * @param orders orders that has became working again (i.e. active)
	 */
	void distributeReworkedOrders(Order[] orders) {
		// Same per-order sequencing as the other batch methods.
		for (int i = 0; i < orders.length; i++)
			distributeReworkedOrder(orders[i]);
	}
	
	
	/**
	 * Rejected order notification.
	 * Distributes {@link OrderUpdateListener#onOrderReject(long)} event.
	 * @param order_id ID of the order that has been rejected.
	 */
	void distributeRejectedOrder(long order_id) {
		// Rejections carry only the order id, not an Order object.
		OrderUpdateListener[] lsnr_array;
		synchronized (order_listeners) {
			lsnr_array = new OrderUpdateListener[order_listeners.size()];
			order_listeners.copyInto(lsnr_array);
		}
		for (int i = 0, n = lsnr_array.length; i < n; i++)
			lsnr_array[i].onOrderReject(order_id);
	}
	
	/**
	 * Rejected orders notification.
	 * Propagates order IDs through {@link #distributeRejectedOrder(long)} method.
	 * @param order_ids IDs of the orders that have been rejected
	 */
	void distributeRejectedOrders(long[] order_ids) {
		for (int i = 0; i < order_ids.length; i++)
			distributeRejectedOrder(order_ids[i]);
	}
	
	
	/**
	 * Cancelled order notification.
	 * Distributes {@link OrderUpdateListener#onOrderCancel(long)} event.
	 * @param order_id ID of the order that has been cancelled.
	 */
	void distributeCancelledOrder(long order_id) {
		// Cancellations likewise deliver only the id to listeners.
		OrderUpdateListener[] lsnr_array;
		synchronized (order_listeners) {
			lsnr_array = new OrderUpdateListener[order_listeners.size()];
			order_listeners.copyInto(lsnr_array);
		}
		for (int i = 0, n = lsnr_array.length; i < n; i++)
			lsnr_array[i].onOrderCancel(order_id);
	}

	/**
	 * Cancelled orders notification.
	 * Propagates order IDs through {@link #distributeCancelledOrder(long)} method.
	 * @param order_ids IDs of the orders that have been cancelled
	 */
	void distributeCancelledOrders(long[] order_ids) {
		for (int i = 0; i < order_ids.length; i++)
			distributeCancelledOrder(order_ids[i]);
	}
	
}

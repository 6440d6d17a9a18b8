package gft.api.impl;

import com.devexperts.util.Validate;

import gft.api.SessionEventsProvider;
import gft.api.SessionStateListener;

import java.util.Vector;

/**
 * Basic implementation of {@link SessionEventsProvider}. Currently, it supports
 * only one event: invalidation of the session state. Distribution of the event
 * is done by the protected invalidation distribution method.
 */
class BasicSessionEventsProvider implements SessionEventsProvider {
	/**
	 * Listeners are notified in registration order. A listener added twice is notified twice.
	 */
	private final Vector session_listeners = new Vector();

	/**
	 * @see gft.api.SessionEventsProvider#addSessionStateListener(gft.api.SessionStateListener)
	 */
	public void addSessionStateListener(SessionStateListener listener) {
		Validate.notNull(listener, "listener is null");
		// due to synchronization Vector should be OK:
		session_listeners.addElement(listener);
	}

	/**
	 * @see gft.api.SessionEventsProvider#removeSessionStateListener(gft.api.SessionStateListener)
	 */
	public boolean removeSessionStateListener(SessionStateListener listener) {
		return (listener != null) && session_listeners.removeElement(listener);
	}
	
	/**
	 * Protected invalidation distribution method.
	 */
	protected void distributeSessionStateInvalidation() {
		// Protected so a subclass can fire the event. The snapshot means a listener that removes
		// itself during the callback does not disturb the loop, but it still receives the current
		// call.
		SessionStateListener[] lsnr_array;
		synchronized (session_listeners) {
			lsnr_array = new SessionStateListener[session_listeners.size()];
			session_listeners.copyInto(lsnr_array);
		}
		for (int i = 0, n = lsnr_array.length; i < n; i++)
			lsnr_array[i].onSessionStateInvalidation();
	}
}

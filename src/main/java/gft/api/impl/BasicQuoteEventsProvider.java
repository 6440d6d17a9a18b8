package gft.api.impl;

import com.devexperts.util.Validate;

import gft.api.Quote;
import gft.api.QuoteEventsProvider;
import gft.api.QuoteUpdateListener;

import java.util.Vector;

/**
 * Implementation of {@link QuoteEventsProvider} that handles
 * correct distribution of {@link QuoteUpdateListener}s.
 */
class BasicQuoteEventsProvider implements QuoteEventsProvider {

	/**
	 * Listeners are notified in registration order. A listener added twice is notified twice.
	 */
	private final Vector quote_listeners = new Vector();
	
	/**
	 * Adds an quote update listener object to the update listeners list.
	 * This will later ensure that quotes list will contain all up to
	 * date price information for each registered instrument.
	 * <p>When invoked with a <code>null</code> parameter,
	 * an <code>IllegalArgumentException</code> is thrown.</p>
	 * <p>Provided listener can be later disattached by a call to
	 * {@link #removeQuoteUpdateListener(QuoteUpdateListener)}
	 * method.</p>
	 * @param listener an new quote update listener object.
	 * @throws IllegalArgumentException if invoked with a null parameter.
	 */
	public void addQuoteUpdateListener(QuoteUpdateListener listener) {
		Validate.notNull(listener, "listener is null");
		// due to synchronization Vector should be OK:
		quote_listeners.addElement(listener);
	}

	/**
	 * Removes the object specified from the list of quote update listeners
	 * of this object if the one was registered before.
	 * Otherwise, this method has no effect. The method subroutine returns
	 * <code>true</code> is the listener was successfully removed, otherwise,
	 * <code>false</code> is returned.
	 * When called with a <code>null</code> reference, this method has
	 * no effect and returns <code>false</code>.
	 * @param listener an quote update listener object.
	 * @return <code>true</code> if the listener was removed,
	 * <code>false</code> otherwise.
	 */
	public boolean removeQuoteUpdateListener(QuoteUpdateListener listener) {
		// A null never matches, so this returns false without touching the list.
		return (listener != null) ? quote_listeners.removeElement(listener) : false;
	}
	
	/**
	 * Quotes distribution method.
	 * Distributes {@link QuoteUpdateListener#onQuotesUpdate(Quote[])} event.
	 * @param quotes quotes array to distribute.
	 */
	void distributeQuotes(Quote[] quotes) {
		QuoteUpdateListener[] lsnr_array;
		// The size and the copy are taken under the Vector's own lock so they agree. Listeners are
		// then called unlocked.
		synchronized (quote_listeners) {
			lsnr_array = new QuoteUpdateListener[quote_listeners.size()];
			quote_listeners.copyInto(lsnr_array);
		}
		// Every listener receives the same array instance, so any change one listener makes to it
		// is seen by the listeners after it. A listener that throws stops delivery to the rest.
		for (int i = 0, n = lsnr_array.length; i < n; i++)
			lsnr_array[i].onQuotesUpdate(quotes);
	}
}

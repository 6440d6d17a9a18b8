package gft.api.impl;

import gft.api.Message;
import gft.api.MessageEventsProvider;
import gft.api.MessageUpdateListener;

import java.util.Vector;

/**
 * Implementation of {@link MessageEventsProvider} that handles
 * correct distribution of {@link MessageUpdateListener}s.
 */
class BasicMessageEventsProvider implements MessageEventsProvider {

	/**
	 * Listeners are called in registration order. The same listener can be added twice and is then
	 * notified twice per message.
	 */
	private final Vector messageListeners = new Vector();

	/**
	 * {@inheritDoc}
	 */
	public void addMessageUpdateListener(MessageUpdateListener listener) {
		if (listener == null) throw new NullPointerException("null listener");
		// due to synchronization Vector should be OK:
		messageListeners.addElement(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean removeMessageUpdateListener(MessageUpdateListener listener) {
		// A null never matches, so this returns false without touching the list. Only the first
		// occurrence of a duplicate is removed.
		return (listener != null) && messageListeners.removeElement(listener);
	}

	/**
	 * News messages distribution method.
	 * Distributes {@link MessageUpdateListener#onNewsUpdate(Message)} event.
	 * @param message news message to distribute.
	 */
	void distributeNewsMessage(Message message) {
		MessageUpdateListener[] lsnrArray;
		// The size and the copy are taken under the Vector's own lock, so they always agree.
		// Listeners then run unlocked, and adding or removing a listener during dispatch does not
		// change this round.
		synchronized (messageListeners) {
			lsnrArray = new MessageUpdateListener[messageListeners.size()];
			messageListeners.copyInto(lsnrArray);
		}
		for (int i = 0, n = lsnrArray.length; i < n; i++)
			lsnrArray[i].onNewsUpdate(message);
	}

	/**
	 * News messages distribution method.
	 * Distributes {@link MessageUpdateListener#onNewsUpdate(Message)} events
	 * for each message in the array of messages.
	 * @param news array of news messages to distribute.
	 */
	void distributeNewsMessages(Message[] news) {
		for (int i = 0; i < news.length; i++)
			distributeNewsMessage(news[i]);
	}
}

/*
 * Keeps a logged-in session updated by polling the server on a background daemon thread. Each poll
 * fetches one batch of state updates and passes it to the account, quote, order and message event
 * providers. afterLoggingIn prepares the instrument cache and then starts the poller;
 * beforeLoggingOut interrupts it. The loop stops when the thread is interrupted or the session is
 * found inactive. A RemoteException during a poll announces session invalidation to listeners and
 * then closes the session.
 */
package gft.api.impl;

import common.util.rif.Requester;

import java.rmi.RemoteException;

import org.apache.log4j.Category;

/**
 * Synchronized API implementation.
 */
public class SyncSession extends AbstractSession {

    private static final Category log = Category.getInstance(SyncSession.class);

    /**
     * Default delay between polls, in milliseconds.
     */
    public static final int DEFAULT_POLL_INTERVAL = 3000;

    /** Background poller thread. */
    private Thread poller;

    /**
     * Constructor.
     * 
     * @param requestor
     *            rif requester.
     */
    public SyncSession(Requester requestor) {
        super(requestor);
    }

    /**
     * Reads the poll.delay system property in milliseconds and never returns less than
     * DEFAULT_POLL_INTERVAL. For example, "1000" gives 3000 and "5000" gives 5000. A non-numeric
     * value gives DEFAULT_POLL_INTERVAL.
     */
    private long getPollDelay() {
        String value = System.getProperty("poll.delay");
        if (value == null)
            return DEFAULT_POLL_INTERVAL;
        long result;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
            return DEFAULT_POLL_INTERVAL;
        }
        if (result < DEFAULT_POLL_INTERVAL)
            result = DEFAULT_POLL_INTERVAL;
        return result;
    }

    private void invalidateSession() {
        // Listeners are told of the invalidation before close runs. A failing close is only
        // logged, so the poller thread that called this carries on without an exception.
        session_events_provider.distributeSessionStateInvalidation();
        try {
            close();
        } catch (RemoteException e) {
            log.error("Error while closing session: ", e);
        }
    }

    protected void afterLoggingIn() throws RemoteException {
        // Initialize instrument cache before polling starts.
        InstrumentCache.getInstance().initialize(this);

        // Start the poller thread.
        poller = new Thread(new Poller());
        // As a daemon, the poller does not keep the JVM running if logout never happens.
        poller.setDaemon(true);
        poller.start();
    }

    protected void beforeLoggingOut() {
        // Stop the poller thread.
        if (poller != null) {
            // The interrupt either wakes the poller from sleep or is seen at the next loop check.
            // A poll already in progress still finishes first. Clearing the field makes a second
            // logout call a no-op.
            poller.interrupt();
            poller = null;
        }
    }

    /**
     * Background class sending periodic "getStateUpdates" client/server
     * requests and dispatching results of this call right to the listeners.
     * <p>
     * Its actual lifetime is confined by {@link #afterLoggingIn()} and
     * {@link #beforeLoggingOut()} calls.
     * </p>
     */
    private class Poller implements Runnable {

        public void run() {
            log.debug("Poller started");
            // The delay is read once per poller start, so a changed poll.delay property only takes
            // effect at the next login.
            final long pollDelay = getPollDelay();
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    poll();
                    Thread.sleep(pollDelay);
                }
            } catch (InterruptedException ie) {
                log.debug("Poller interrupted");
            }
            log.info("Poller finished");
        }

        private void poll() {
            if (!isActive()) {
                // Setting the thread's own interrupt flag makes the Thread.sleep that follows in
                // run throw at once. The loop then ends through the InterruptedException handler,
                // the same path as a logout.
                Thread.currentThread().interrupt();
                return;
            }
            try {
                StateUpdates updates = getStateUpdateManager().getStateUpdates();
                // Tickets, closed tickets, profiles and news messages are only sent when the
                // server returns the extended StateUpdates2 type. The categories below are sent
                // for every batch.
                if (updates instanceof StateUpdates2) {
                    StateUpdates2 updates2 = (StateUpdates2) updates;
                    account_events_provider.distributeUpdatedTickets(updates2.tickets());
                    account_events_provider.distributeClosedTickets(updates2.closedTickets());
                    account_events_provider.distributeProfiles(updates2.profiles());
                    message_events_provider.distributeNewsMessages(updates2.messages());
                }

                account_events_provider.distributeAccounts(updates.accounts());
                account_events_provider.distributeCashBalances(updates.balances());
                account_events_provider.distributeUpdatedPositions(updates.positions());
                account_events_provider.distributeClosedPositions(updates.closedPositions());
                
                quote_events_provider.distributeQuotes(updates.quotes());

                order_events_provider.distributeNewlyIssuedOrders(updates.newlyIssuedOrders());
                order_events_provider.distributeOrdersWithChangedParams(updates.ordersWithChangedParams());
                order_events_provider.distributeFilledOrders(updates.filledOrders());
                order_events_provider.distributePendingOrders(updates.ordersBecamePending());
                order_events_provider.distributeReworkedOrders(updates.reworkedOrders());
                order_events_provider.distributeRejectedOrders(updates.rejectedOrders());
                order_events_provider.distributeCancelledOrders(updates.cancelledOrders());
            } catch (RemoteException re) {
                log.error("Exception in poller; session will be invalidated: ", re);
                invalidateSession();
            }
        }

    }


}

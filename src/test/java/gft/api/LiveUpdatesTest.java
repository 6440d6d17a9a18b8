/*
 * Checks that the state the poller fetches after login reaches each kind of listener, using a
 * fresh server per test from FreshStandIn. The listeners append to CopyOnWriteArrayList instances
 * so that the test thread can read them while callbacks add to them. StandIn.await rechecks the
 * lists until the expected counts appear. Each test also adds and then removes one listener, to
 * show that a removed listener hears nothing.
 */
package gft.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gft.api.profile.MRPProfile;
import gft.api.profile.Profile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Job 19: the poller's state updates reach the session's listeners. */
public class LiveUpdatesTest extends FreshStandIn {

    @Test
    public void firstPollBringsQuotesProfilesAndNews() throws Exception {
        // All listeners are added before start, so everything the first poll after login brings is
        // heard.
        Session session = SessionFactory.getSession(standIn.url());
        final List<Quote> quotes = new CopyOnWriteArrayList<Quote>();
        final List<Profile> profiles = new CopyOnWriteArrayList<Profile>();
        final List<Message> news = new CopyOnWriteArrayList<Message>();
        session.addQuoteUpdateListener(new QuoteUpdateAdapter() {
            public void onQuotesUpdate(Quote[] update) {
                quotes.addAll(java.util.Arrays.asList(update));
            }
        });
        session.addAccountUpdateListener(new AccountUpdateAdapter() {
            public void onProfileUpdate(Profile profile) {
                profiles.add(profile);
            }
        });
        MessageUpdateListener silenced = new MessageUpdateAdapter() {
            public void onNewsUpdate(Message message) {
                news.add(message);
            }
        };
        session.addMessageUpdateListener(new MessageUpdateAdapter() {
            public void onNewsUpdate(Message message) {
                news.add(message);
            }
        });
        // removeMessageUpdateListener answers true for a registered listener. Had silenced stayed
        // registered, each news item would be counted twice and the expected count of 2 would
        // fail.
        session.addMessageUpdateListener(silenced);
        assertTrue(session.removeMessageUpdateListener(silenced));

        session.start(new LoginRequest("alice", "secret"));

        // The first poll is expected to bring four quotes, three profiles and two news items.
        StandIn.await(() -> quotes.size() == 4 && profiles.size() == 3 && news.size() == 2);
        assertEquals("EUR/USD", quotes.get(0).getSymbol());
        assertEquals(session.listQuotes()[3], quotes.get(3));
        assertTrue(profiles.get(0) instanceof MRPProfile);
        assertEquals(2.5, ((MRPProfile) profiles.get(0)).getMRP(2), 0);
        assertEquals(102, news.get(1).getMessageId());
        // The wait of 3.5 s is longer than the three-second poll period, so at least one further
        // poll runs; the test expects it to deliver no further quote or news events.
        Thread.sleep(3500);
        assertEquals(4, quotes.size());
        assertEquals(2, news.size());
        session.close();
    }

    @Test
    public void orderPositionAndTicketChangesReachTheListeners() throws Exception {
        Session session = standIn.login();
        final List<String> heard = new CopyOnWriteArrayList<String>();
        final List<String> removed = new CopyOnWriteArrayList<String>();
        session.addOrderUpdateListener(new Orders(heard));
        OrderUpdateListener silenced = new Orders(removed);
        session.addOrderUpdateListener(silenced);
        assertTrue(session.removeOrderUpdateListener(silenced));
        session.addAccountUpdateListener(new AccountUpdateAdapter() {
            public void onPositionUpdate(Position p) {
                heard.add("position " + p.getInstrumentId() + " " + p.getFirstCurrencyAmount());
            }
            public void onPositionClose(int accountId, int instrumentId) {
                heard.add("position closed " + accountId + " " + instrumentId);
            }
            public void onTicketUpdate(Ticket t) {
                heard.add("ticket " + t.getOpenAmount());
            }
            public void onTicketClose(Ticket t) {
                heard.add("ticket closed " + t.getOpenAmount());
            }
            public void onCashBalanceUpdate(CashBalance b) {
                heard.add("balance " + b.getAccountId() + " " + b.getCurrencyId());
            }
        });
        Thread.sleep(500);

        // The limit buy at 1.0 stays working, so it can be modified and cancelled. The market buy
        // of 2000 fills and opens the position and ticket checked below.
        long limit = session.issueLimitOrder(501, 1, Order.Operation.BUY, 1000, 1.0);
        long market = session.issueMarketOrder(501, 1, Order.Operation.BUY, 2000, 0);
        session.modifyOrder(limit, 1.01, 1500);
        session.cancelOrder(limit);

        // The test waits only for the cancel, the last call it made, and then expects the earlier
        // events to have been heard already.
        StandIn.await(() -> heard.contains("cancel " + limit));
        assertTrue(heard.contains("issue " + limit));
        assertTrue(heard.contains("issue " + market));
        assertTrue(heard.contains("fill " + market));
        assertTrue(heard.contains("change " + limit + " 1500"));
        // The position's first currency amount prints as 2000.0, while the ticket's open amount
        // prints as 2000.
        assertTrue(heard.contains("position 1 2000.0"));
        assertTrue(heard.contains("ticket 2000"));
        assertTrue(heard.contains("balance 501 " + Currency.USD.code()));

        // Closing instrument 1 at market removes the whole 2000 position, so a fill, a ticket
        // close and a position close are expected.
        long close = session.closeAtMarket(501, 1);

        StandIn.await(() -> heard.contains("position closed 501 1"));
        assertTrue(heard.contains("fill " + close));
        assertTrue(heard.contains("ticket closed 2000"));
        // The removed order listener must not have received any event.
        assertEquals(0, removed.size());
        session.close();
    }

    /**
     * Records each order event as a short text such as "issue <id>" or "change <id> <volume>" in
     * the given list, so the assertions can match plain strings.
     */
    private static class Orders extends OrderUpdateAdapter {
        private final List<String> heard;

        Orders(List<String> heard) {
            this.heard = heard;
        }

        public void onOrderIssue(Order o) {
            heard.add("issue " + o.getOrderId());
        }

        public void onOrderParamsChange(Order o) {
            heard.add("change " + o.getOrderId() + " " + o.getVolume());
        }

        public void onOrderFill(Order o) {
            heard.add("fill " + o.getOrderId());
        }

        public void onOrderCancel(long id) {
            heard.add("cancel " + id);
        }
    }
}

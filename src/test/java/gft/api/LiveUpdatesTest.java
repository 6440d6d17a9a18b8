package gft.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gft.api.profile.MRPProfile;
import gft.api.profile.Profile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

/** Job 19: the poller's state updates reach the session's listeners. */
public class LiveUpdatesTest {

    private final StandIn standIn;

    public LiveUpdatesTest() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.server.stop();
    }

    @Test
    public void firstPollBringsQuotesProfilesAndNews() throws Exception {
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
        session.addMessageUpdateListener(silenced);
        assertTrue(session.removeMessageUpdateListener(silenced));

        session.start(new LoginRequest("alice", "secret"));

        StandIn.await(() -> quotes.size() == 4 && profiles.size() == 3 && news.size() == 2);
        assertEquals("EUR/USD", quotes.get(0).getSymbol());
        assertEquals(session.listQuotes()[3], quotes.get(3));
        assertTrue(profiles.get(0) instanceof MRPProfile);
        assertEquals(2.5, ((MRPProfile) profiles.get(0)).getMRP(2), 0);
        assertEquals(102, news.get(1).getMessageId());
        Thread.sleep(3500);
        assertEquals(4, quotes.size());
        assertEquals(2, news.size());
        session.close();
    }
}

/*
 * Checks login, refusal, invalidation when the connection is lost, reconnecting and logging out.
 * Each test runs against a fresh server from FreshStandIn, so stopping the server in one test
 * cannot affect another. Callback counts use AtomicInteger because the callbacks and the test's
 * checks may run on different threads, and StandIn.await polls those counts.
 */
package gft.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Jobs 2 to 5: log in, reconnect, close, invalidation. */
public class SessionLifecycleTest extends FreshStandIn {

    @Test
    public void loginReturnsTheUsersContextAndStartsThePoller() throws Exception {
        Session session = SessionFactory.getSession(standIn.url());
        final AtomicInteger quoteUpdates = new AtomicInteger();
        session.addQuoteUpdateListener(new QuoteUpdateAdapter() {
            public void onQuotesUpdate(Quote[] quotes) {
                quoteUpdates.incrementAndGet();
            }
        });

        // A correct login answers the user's context and makes the session active; the quote
        // listener firing afterwards shows that the poller is running.
        LoginContext context = session.start(new LoginRequest("alice", "secret"));

        assertEquals(1001, context.getUserId());
        assertSame(User.Type.CLIENT, context.getUserType());
        assertEquals(32, context.getPermissions());
        assertTrue(session.isActive());
        StandIn.await(() -> quoteUpdates.get() > 0);
        Session bob = SessionFactory.getSession(standIn.url());
        LoginContext other = bob.start(new LoginRequest("bob", "hunter2"));
        assertEquals(1002, other.getUserId());
        // A second user logged in at the same time gets a different online id.
        assertTrue(other.getOnlineId() != context.getOnlineId());
        session.close();
        bob.close();
    }

    @Test
    public void wrongPasswordAndSecondStartAreRefused() throws Exception {
        try {
            SessionFactory.getSession(standIn.url()).start(new LoginRequest("alice", "wrong"));
            fail("logged in with a wrong password");
        } catch (LoginException e) {
            assertSame(LoginException.Error.INVALID_CREDENTIALS, e.getError());
        }
        Session session = standIn.login();
        // Calling start with a login on a session that is already active throws
        // IllegalStateException.
        try {
            session.start(new LoginRequest("alice", "secret"));
            fail("started twice");
        } catch (IllegalStateException expected) {
        }
        session.close();
    }

    /** Stops the server and waits until the session's listener heard the invalidation. */
    private void loseConnection(Session session) throws Exception {
        // Counts invalidations so that the wait can require exactly one.
        final AtomicInteger invalidations = new AtomicInteger();
        session.addSessionStateListener(new SessionStateAdapter() {
            public void onSessionStateInvalidation() {
                invalidations.incrementAndGet();
            }
        });
        // After the server stops, the session is expected to notice this itself, fire the listener
        // once and become inactive.
        standIn.server.stop();
        StandIn.await(() -> invalidations.get() == 1 && !session.isActive());
    }

    @Test
    public void invalidationIsHeardWhenTheServerStopsAnswering() throws Exception {
        Session session = standIn.login();

        loseConnection(session);
    }

    @Test
    public void startReconnectsTheSameLoginAfterTheConnectionWasLost() throws Exception {
        Session session = standIn.login();
        loseConnection(session);
        // The server restarts on the same port, so the session's stored URL reaches it again.
        standIn.server.start(standIn.port);

        // start with no argument logs in again with the login from the earlier start. The server
        // object kept its state, so accounts and instruments answer as before.
        session.start();

        assertTrue(session.isActive());
        assertEquals(2, session.listAccounts().length);
        assertNotNull(session.resolveInstrumentBySymbol("EUR/USD"));
        session.close();
    }

    @Test
    public void startWithoutLoginIsRefusedByTheServer() throws Exception {
        try {
            // A session that never logged in has no login to reuse, so the server refuses with a
            // RemoteException caused by a LoginException.
            SessionFactory.getSession(standIn.url()).start();
            fail("started without a login");
        } catch (RemoteException e) {
            assertTrue(StandIn.causedBy(e, LoginException.class));
        }
    }

    @Test
    public void closeLogsOut() throws Exception {
        Session session = standIn.login();

        session.close();

        assertFalse(session.isActive());
        try {
            // Once close has logged out, the server no longer accepts the stored login, so start
            // fails in the same way.
            session.start();
            fail("the server still knows the login");
        } catch (RemoteException e) {
            assertTrue(StandIn.causedBy(e, LoginException.class));
        }
    }
}

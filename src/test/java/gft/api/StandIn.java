package gft.api;

import java.nio.file.Paths;

import standin.StandInServer;
import standin.StandInState;

/** Starts the stand-in server in-process on a free loopback port, with the default data. */
class StandIn {

    final StandInServer server;
    final int port;

    StandIn() throws Exception {
        System.setProperty("java.awt.headless", "true");
        server = new StandInServer(StandInState.load(Paths.get("stubs/standin-data.txt")));
        port = server.start(0);
    }

    String url() {
        return "iph://127.0.0.1:" + port;
    }

    /** A session logged in as the data's first user, alice. */
    Session login() throws Exception {
        Session session = SessionFactory.getSession(url());
        session.start(new LoginRequest("alice", "secret"));
        return session;
    }

    /** Whether the exception or one of its causes is of the type. */
    static boolean causedBy(Throwable t, Class<?> type) {
        for (; t != null; t = t.getCause())
            if (type.isInstance(t))
                return true;
        return false;
    }

    /** Waits up to ten seconds, as the poller runs every three. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(50))
            if (System.currentTimeMillis() > end)
                throw new AssertionError("not reached in 10 s");
    }
}

package gft.api;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A stand-in server and a session logged in to it as alice, for the tests of one class. */
abstract class LoggedIn {

    static StandIn standIn;
    static Session session;

    @BeforeClass
    public static void login() throws Exception {
        standIn = new StandIn();
        session = standIn.login();
    }

    @AfterClass
    public static void close() throws Exception {
        session.close();
        standIn.server.stop();
    }
}

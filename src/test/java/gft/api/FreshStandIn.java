package gft.api;

import org.junit.After;
import org.junit.Before;

/** A stand-in server with the default data for each test, stopped after it. */
abstract class FreshStandIn {

    StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.server.stop();
    }
}

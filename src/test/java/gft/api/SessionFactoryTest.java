/*
 * Checks that SessionFactory maps iph and iphs URLs to their own session classes, with the gateway
 * servlet path appended, and that it refuses any other input. Creating a session makes no login,
 * so the plain session stays inactive.
 */
package gft.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Job 1: opening a session from a URL. */
public class SessionFactoryTest {

    @Test
    public void plainAndSecurePrefixesNameTheGatewayServlet() throws Exception {
        Session plain = SessionFactory.getSession("iph://trade.example:8080");
        Session secure = SessionFactory.getSession("iphs://trade.example:8443");

        assertTrue(plain instanceof gft.api.impl.iph.SessionImpl);
        assertTrue(secure instanceof gft.api.impl.iphs.SessionImpl);
        // Both prefixes become an http URL that keeps the given host and port, followed by the
        // same servlet path.
        assertEquals("http://trade.example:8080/gateway/servlet/gft.gateway.HttpGateway", plain.getUrl());
        assertEquals("http://trade.example:8443/gateway/servlet/gft.gateway.HttpGateway", secure.getUrl());
        assertTrue(!plain.isActive());
    }

    @Test
    public void otherPrefixesAndNullAreRefused() throws Exception {
        // A wrong scheme, a single slash after the prefix, and null all throw
        // IllegalArgumentException.
        for (String url : new String[] {"http://trade.example:8080", "iph:/trade.example", null}) {
            try {
                SessionFactory.getSession(url);
                fail("accepted " + url);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}

/*
 * Session state listener that only records each invalidation callback as a debug log line.
 */
package gft.api;

import org.apache.log4j.Category;

public class SessionStateAdapter implements SessionStateListener
{
    private static final Category log = Category.getInstance(SessionStateAdapter.class);

    public void onSessionStateInvalidation()
    {
        log.debug("onSessionStateInvalidation()");
    }

}

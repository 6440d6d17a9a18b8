/*
 * Listener that only logs each received message at debug level through its toString.
 */
package gft.api;

import org.apache.log4j.Category;

public class MessageUpdateAdapter implements MessageUpdateListener {

    private static final Category log = Category.getInstance(MessageUpdateAdapter.class);

    public void onNewsUpdate(Message message) {
        log.debug("onNewsUpdate("+message+")");
    }
}

package gft.api;

import org.apache.log4j.Category;

/**
 * Listener that only logs each update at debug level. Subclasses override the callbacks they need.
 */
public class MessageUpdateAdapter implements MessageUpdateListener {

    /**
     * The logger's class is resolved by name once and cached in messageUpdateAdapterClass.
     */
    private static final Category log = Category.getInstance(MessageUpdateAdapter.messageUpdateAdapterClass==null ? (messageUpdateAdapterClass=classForName("gft.api.MessageUpdateAdapter")) : MessageUpdateAdapter.messageUpdateAdapterClass);

    public void onNewsUpdate(Message message) {
        log.debug("onNewsUpdate("+message+")");
    }

    /**
     * Loads a class by name, turning a missing class into an error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class messageUpdateAdapterClass;
}

/*
 * Registration point for MessageUpdateListener objects; remove returns a boolean result.
 */
package gft.api;

public interface MessageEventsProvider {

    String CLSID="$Id: MessageEventsProvider.java 127 2006-09-13 08:45:59Z jdoe $";

    public void addMessageUpdateListener(MessageUpdateListener listener);

    public boolean removeMessageUpdateListener(MessageUpdateListener listener);
}

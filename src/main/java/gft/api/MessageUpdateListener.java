/*
 * Callback that receives each Message delivered to registered listeners.
 */
package gft.api;

public interface MessageUpdateListener {

    String CLSID="$Id: MessageUpdateListener.java 127 2006-09-13 08:45:59Z jdoe $";

    public void onNewsUpdate(Message message);

}

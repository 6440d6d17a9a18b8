/*
 * Message source that also accepts listeners; both list calls may throw RemoteException.
 */
package gft.api;

public interface Messaging extends MessageEventsProvider {

    String CLSID="$Id: Messaging.java 127 2006-09-13 08:45:59Z jdoe $";

    public Message[] listMessages(int count) throws java.rmi.RemoteException;
    public Message[] listNews() throws java.rmi.RemoteException;

}

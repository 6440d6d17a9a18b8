package gft.api.impl.iph;

import common.util.rif.http.HttpTransportFactory;
import common.util.rif.http.NonSecureHttpRequester;

import gft.api.impl.PublicApiStorables;
import gft.api.impl.SessionImplBase;
import gft.api.impl.SyncSession;

/**
 * Session implementation using a non-secure HTTP requester.
 */
public class SessionImpl extends SessionImplBase {

    /**
     * The string identifying this class file of the revision control system.
     */
    public static final String CLSID = "$Id: SessionImpl.java 323 2009-03-13 16:08:34Z jdoe $";

    /**
     * Constructor.
     * 
     * @param url
     *            session factory rif URL.
     */
    public SessionImpl(String url, HttpTransportFactory factory) {
        // The url and factory go straight to a non-secure HTTP requester. All protocol work
        // happens in the SyncSession built on top of it.
        setSessionImpl(new SyncSession(
                new NonSecureHttpRequester(factory, url, PublicApiStorables.getInstance())));
    }

}

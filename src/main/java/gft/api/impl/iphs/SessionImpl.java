package gft.api.impl.iphs;

import common.util.rif.http.HttpTransportFactory;
import common.util.rif.http.SecureHttpRequester;

import gft.api.impl.PublicApiStorables;
import gft.api.impl.SessionImplBase;
import gft.api.impl.SyncSession;

/**
 * Session implementation using a secure HTTP requester.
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
        // Same as the non-secure variant except for the requester. Both boolean flags are passed
        // as true, and SecureHttpRequester defines what they mean.
        setSessionImpl(new SyncSession(
                new SecureHttpRequester(factory, url, PublicApiStorables.getInstance(), true, true)));
    }

}

/*
 * Stand-in for the outside rif library: the requester of the secure session. The secure channel
 * itself is not rebuilt here; it makes the same exchange as NonSecureHttpRequester over the url
 * it is given, and its two flags select nothing.
 */
package common.util.rif.http;

import common.util.storable.StorableTypes;

public class SecureHttpRequester extends HttpRequester {

    public SecureHttpRequester(HttpTransportFactory factory, String url, StorableTypes types,
            boolean firstFlag, boolean secondFlag) {
        super(factory, url, types);
    }
}

/*
 * Stand-in for the outside rif library: the requester of the secure session. The secure channel
 * itself is not rebuilt here; it makes the same exchange as NonSecureHttpRequester over the url
 * it is given, and only keeps the two flags.
 */
package common.util.rif.http;

import common.util.storable.StorableTypes;

public class SecureHttpRequester extends HttpRequester {

    private final boolean firstFlag;
    private final boolean secondFlag;

    public SecureHttpRequester(HttpTransportFactory factory, String url, StorableTypes types,
            boolean firstFlag, boolean secondFlag) {
        super(factory, url, types);
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}

/*
 * Stand-in for the outside rif library: the plain-HTTP requester.
 */
package common.util.rif.http;

import common.util.storable.StorableTypes;

public class NonSecureHttpRequester extends HttpRequester {

    public NonSecureHttpRequester(HttpTransportFactory factory, String url, StorableTypes types) {
        super(factory, url, types);
    }
}

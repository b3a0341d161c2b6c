// Stand-in for datatransport CCT's CctTransportBackend.HttpResponse (shrunk to x1_2): status code,
// redirect target and the wait before the next request.
package com.google.android.gms.internal.measurement;

import java.net.URL;

public final class x1_2 {
    public final int status;
    public final URL redirectUrl;
    public final long waitMillis;

    public x1_2(int status, URL redirectUrl, long waitMillis) {
        this.status = status;
        this.redirectUrl = redirectUrl;
        this.waitMillis = waitMillis;
    }
}

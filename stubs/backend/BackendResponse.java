// Stand-in for datatransport CCT's CctTransportBackend.HttpResponse: status code,
// redirect target and the wait before the next request.
package backend;

import java.net.URL;

public final class BackendResponse {
    public final int status;
    public final URL redirectUrl;
    public final long waitMillis;

    public BackendResponse(int status, URL redirectUrl, long waitMillis) {
        this.status = status;
        this.redirectUrl = redirectUrl;
        this.waitMillis = waitMillis;
    }
}

// Stand-in for datatransport CCT's CctTransportBackend.HttpRequest: where the batch goes, with
// which API key.
package backend;

import payload.BatchedRequest;

import java.net.URL;

public final class BackendRequest {
    public final URL url;
    public final String apiKey;
    public final BatchedRequest payload;

    public BackendRequest(URL url, String apiKey, BatchedRequest payload) {
        this.url = url;
        this.apiKey = apiKey;
        this.payload = payload;
    }
}

// Stand-in for datatransport CCT's CctTransportBackend: the encoder and read timeout its send uses.
package backend;

import payload.BatchedRequest;

import serialization.DataEncoder;

public final class HttpBackend {
    public final DataEncoder encoder = BatchedRequest.createDataEncoder();
    public final int readTimeoutMillis;

    public HttpBackend(int readTimeoutMillis) {
        this.readTimeoutMillis = readTimeoutMillis;
    }
}

// Stand-in for datatransport's Uploader, as far as it resets the store's client metrics.
package scheduling;

import storage.EventStore;

/**
 * Holds only the store; datatransport's Uploader also sends pending events through its backends.
 */
public final class MetricsUploader {
    public final EventStore store;

    public MetricsUploader(EventStore store) {
        this.store = store;
    }
}

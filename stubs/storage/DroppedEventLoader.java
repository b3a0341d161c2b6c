// Stand-in for datatransport's ClientHealthMetricsStore, the side of the event store that loads the
// dropped-event counts.
package storage;

/**
 * Empty here; ClientHealthMetricsStore declares methods to record, load and reset client metrics.
 */
public interface DroppedEventLoader {
}

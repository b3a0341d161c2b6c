// Stand-in for datatransport's EventStore cleanUp side: the store that purges expired events.
package storage;

/**
 * Empty here; datatransport's EventStore declares cleanUp among its persistence methods.
 */
public interface EventCleaner {
}

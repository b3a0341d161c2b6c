// Stand-in for datatransport's TransportContext: the backend that a group of events goes to.
package transport;

public record Destination(String name) {
}

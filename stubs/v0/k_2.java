// Stand-in for Google datatransport's WorkInitializer, reduced to its synchronization guard (d),
// the event store.
package v0;

public class k_2 {
    public final Object d;

    public k_2(Object guard) {
        this.d = guard;
    }
}

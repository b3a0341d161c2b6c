// Stand-in for Kotlin's kotlin.Pair (first is i, second is j), merged into this name by the
// shrinker.
package E2;

public final class d_2 {
    public final Object i;
    public final Object j;

    public d_2(Object first, Object second) {
        this.i = first;
        this.j = second;
    }
}

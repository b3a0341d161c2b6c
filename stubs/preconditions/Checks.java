// Stand-in for Play services' Preconditions.checkState.
package preconditions;

public final class Checks {
    public static void ensure(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}

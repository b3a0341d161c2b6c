// Stand-in for two merged library pieces: Kotlin's radix check (kotlin.text.CharsKt.checkRadix)
// and AndroidX emoji2's metadata loader callback (onLoaded is N, onFailed is M).
package L0;

public abstract class a_2 {
    public static int e(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }

    public abstract void N(n2.s_2 metadataRepo);

    public abstract void M(Throwable error);
}

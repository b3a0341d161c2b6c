// Stand-in for Kotlin's string helpers (kotlin.text.StringsKt: contains, removePrefix, split),
// merged into this name by the shrinker; hands on to kotlin-stdlib.
package W2;

import java.util.List;

import kotlin.text.StringsKt;

public final class d_2 {
    public static boolean A0(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    public static String I0(String text) {
        return StringsKt.removePrefix(text, "/");
    }

    public static List J0(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}

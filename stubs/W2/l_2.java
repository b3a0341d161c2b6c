// Stand-in for Kotlin's String.replace (kotlin.text.StringsKt), merged into this name by the
// shrinker; hands on to kotlin-stdlib.
package W2;

import kotlin.text.StringsKt;

public final class l_2 {
    public static String z0(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}

// Stand-in for Kotlin's CharSequence.contains (kotlin.text.StringsKt); hands on to kotlin-stdlib.
package text;

import kotlin.text.StringsKt;

public final class StringSearch {
    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }
}

// Stand-in for Kotlin's String.replace (kotlin.text.StringsKt); hands on to kotlin-stdlib.
package text;

import kotlin.text.StringsKt;

public final class StringReplace {
    public static String replaceAll(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}

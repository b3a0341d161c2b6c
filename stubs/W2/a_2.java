// Stand-in for Kotlin's kotlin.text.Charsets, merged into this name by the shrinker.
package W2;

import java.nio.charset.Charset;

public final class a_2 {
    public static final Charset a = kotlin.text.Charsets.UTF_8;
}

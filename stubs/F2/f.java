// Stand-in for Kotlin's listOf(vararg) (kotlin.collections.CollectionsKt), merged into this name
// by the shrinker; hands on to kotlin-stdlib.
package F2;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class f {
    public static List y0(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}

// Stand-in for the Kotlin runtime's null and equality checks (kotlin.jvm.internal.Intrinsics),
// merged into this name by the shrinker; hands on to kotlin-stdlib.
package P2;

import kotlin.jvm.internal.Intrinsics;

public final class f {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }
}

// Stand-in for Kotlin's one-argument function type (kotlin.jvm.functions.Function1).
package functions;

import kotlin.jvm.functions.Function1;

public interface OneArgFunction extends Function1<Object, Object> {
}

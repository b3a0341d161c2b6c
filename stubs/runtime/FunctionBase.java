// Stand-in for the Kotlin runtime's lambda base class (kotlin.jvm.internal.Lambda); hands on to
// kotlin-stdlib.
package runtime;

import kotlin.jvm.internal.Lambda;

public abstract class FunctionBase extends Lambda<Object> {
    public FunctionBase(int arity) {
        super(arity);
    }
}

// Stand-in for Kotlin's Unit value; hands on to kotlin-stdlib.
package unit;

import kotlin.Unit;

public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;
}

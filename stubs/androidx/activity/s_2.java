// Stand-in for AndroidX Activity's API 33 back callback: the platform OnBackInvokedCallback that
// calls the dispatcher's Kotlin function.
package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class s_2 implements OnBackInvokedCallback {
    public final Function0<Unit> a;

    public s_2(Function0<Unit> onBackInvoked) {
        this.a = onBackInvoked;
    }

    @Override
    public void onBackInvoked() {
        a.invoke();
    }
}

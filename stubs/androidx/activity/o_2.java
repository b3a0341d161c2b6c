// Stand-in for AndroidX Activity's ComponentActivity, reduced to the accessor (a) that the
// OnBackPressedDispatcher fallback calls: the platform's own back handling.
package androidx.activity;

import android.app.Activity;

public class o_2 extends Activity {
    public static void a(o_2 activity) {
        activity.platformBack();
    }

    @SuppressWarnings("deprecation")
    private void platformBack() {
        super.onBackPressed();
    }
}

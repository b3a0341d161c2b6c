// Stand-in for AppCompat's ContextThemeWrapper, which remembers its theme resource (a).
package h;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * This extends the platform wrapper, unlike AppCompat's ContextThemeWrapper, which extends
 * ContextWrapper.
 */
public class c extends ContextThemeWrapper {
    public final int a;

    public c(Context base, int themeResId) {
        super(base, themeResId);
        this.a = themeResId;
    }
}

// Stand-in for Material's ClearTextEndIconDelegate: t (animateIcon) shows or hides the clear
// text icon (a).
package y1;

import android.view.View;

public final class d_2 {
    public final View a;

    public d_2(View icon) {
        this.a = icon;
    }

    /**
     * The visibility switches at once in this stub, while Material animates the icon in or out.
     */
    public void t(boolean show) {
        a.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}

// Stand-in for Material's DropdownMenuEndIconDelegate: the dropdown field (h), its arrow icon
// (g), whether the arrow is checked (l) and whether the popup state is dirty (m); t is
// setEndIconChecked, which turns the arrow when the checked state changes.
package y1;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class j_2 {
    public final AutoCompleteTextView h;
    public final View g;
    public boolean l;
    public boolean m;

    public j_2(AutoCompleteTextView field, View arrow) {
        this.h = field;
        this.g = arrow;
    }

    /**
     * The arrow turns at once in this stub, while Material animates the change.
     */
    public void t(boolean checked) {
        if (l != checked) {
            l = checked;
            g.setRotation(checked ? 180f : 0f);
        }
    }
}

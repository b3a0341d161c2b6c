// Stand-in for AndroidX CustomView's ViewDragHelper settling a captured view (a) with scroller b:
// f (continueSettling) moves the view to the scroller's position and says whether it is still
// settling (c).
package Q;

import android.view.View;
import android.widget.OverScroller;

public final class e_2 {
    public final View a;
    public final OverScroller b;
    public boolean c;

    public e_2(View captured) {
        this.a = captured;
        this.b = new OverScroller(captured.getContext());
    }

    public boolean f() {
        if (c) {
            boolean keepGoing = b.computeScrollOffset();
            // Moves only horizontally and notifies nothing; the library also moves vertically and
            // reports position changes to its callback.
            int dx = b.getCurrX() - a.getLeft();
            if (dx != 0) {
                a.offsetLeftAndRight(dx);
            }
            if (!keepGoing) {
                c = false;
            }
        }
        return c;
    }
}

// Stand-in for Material's SideSheetBehavior.StateSettlingTracker: the target state (b), whether
// its runnable is posted (c) and the behavior (e); a is continueSettlingToState.
package g1;

import android.view.View;

import app.core.DispatchTask;

public final class d_2 {
    public int b;
    public boolean c;
    public final Object e;

    public d_2(Object behavior) {
        this.e = behavior;
    }

    public void a(int targetState) {
        View view = ((com.google.android.material.sidesheet.SideSheetBehavior) e).j;
        if (view == null) {
            return;
        }
        b = targetState;
        if (!c) {
            view.postOnAnimation(new DispatchTask(14, this));
            c = true;
        }
    }
}

// Stand-in for Material's RadialViewGroup: m() places the children evenly on a circle of
// radius a around the center.
package com.google.android.material.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class e_2 extends FrameLayout {
    public int a;

    public e_2(Context context) {
        super(context);
    }

    /**
     * Places children by translation; the library uses ConstraintLayout circle constraints
     * instead.
     */
    public void m() {
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            double angle = 2 * Math.PI * index / count;
            child.setTranslationX((float) (a * Math.sin(angle)));
            child.setTranslationY((float) (-a * Math.cos(angle)));
        }
    }
}

// Stand-in for Material's CarouselLayoutManager: l0 (refreshKeylineState) drops the computed
// keylines and asks its RecyclerView (a) for a new layout.
package com.google.android.material.carousel;

import android.view.View;

public class CarouselLayoutManager {
    public View a;
    public Object b;

    public void l0() {
        b = null;
        if (a != null) {
            a.requestLayout();
        }
    }
}

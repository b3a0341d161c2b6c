// Stand-in for Material's SideSheetBehavior: its state (h, 2 is settling), drag helper (i) and the
// sheet view (j); r is setStateInternal.
package com.google.android.material.sidesheet;

import android.view.View;

public class SideSheetBehavior {
    public int h = 5;
    public Q.e_2 i;
    public View j;

    public void r(int state) {
        // Notifies no state callbacks, unlike the library.
        h = state;
    }
}

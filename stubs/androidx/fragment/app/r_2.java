// Stand-in for AndroidX Fragment: its view lifecycle owner (S) and the saved view registry
// state (i) waiting to be restored.
package androidx.fragment.app;

import android.os.Bundle;

public class r_2 {
    public P_2 S;
    public Bundle i;
}

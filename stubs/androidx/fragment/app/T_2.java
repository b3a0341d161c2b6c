// Stand-in for AndroidX Fragment's SpecialEffectsController.Operation (shrunk to T_2): a() cancels
// the operation once, cancelling the signals of its running effects.
package androidx.fragment.app;

import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;

public class T_2 {
    public final List<CancellationSignal> signals = new ArrayList<>();
    public boolean canceled;

    public final void a() {
        if (canceled) {
            return;
        }
        canceled = true;
        // With no signals nothing more happens, where the library's Operation completes itself.
        for (CancellationSignal signal : signals) {
            signal.cancel();
        }
    }
}

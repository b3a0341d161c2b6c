// Stand-in for AndroidX Fragment's FragmentViewLifecycleOwner, with its saved state registry
// controller (k; c is performRestore).
package androidx.fragment.app;

import android.os.Bundle;

public class P_2 {
    public final Controller k = new Controller();

    // Stand-in for AndroidX SavedState's SavedStateRegistryController: keeps the components'
    // saved state from the restored Bundle.
    public static final class Controller {
        public static final String SAVED_COMPONENTS_KEY =
                "androidx.lifecycle.BundlableSavedStateRegistry.key";

        public Bundle restoredState;
        public boolean restored;

        public void c(Bundle savedState) {
            // Only this check is made; the library also throws when the owner's lifecycle is
            // already STARTED.
            if (restored) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
            restoredState = savedState != null ? savedState.getBundle(SAVED_COMPONENTS_KEY) : null;
            restored = true;
        }
    }
}

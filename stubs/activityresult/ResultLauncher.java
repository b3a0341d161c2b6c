// Stand-in for AndroidX's ActivityResultLauncher: launch starts the intent for a result that
// the owning activity hands to the registered callback.
package activityresult;

import android.app.Activity;
import android.content.Intent;

public final class ResultLauncher {
    public final Activity activity;
    public final int requestCode;
    public final ResultCallback callback;

    public ResultLauncher(Activity activity, int requestCode, ResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public void launch(Intent intent) {
        // Goes straight to startActivityForResult; the library routes the launch through its
        // ActivityResultRegistry.
        activity.startActivityForResult(intent, requestCode);
    }
}

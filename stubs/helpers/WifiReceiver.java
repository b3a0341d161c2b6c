// Stand-in for Firebase messaging's WakeLockHolder: once a wakeful intent has been handled, the
// wake lock taken for it is released.
package helpers;

import android.content.Intent;
import android.os.PowerManager;

public final class WifiReceiver {
    public static final String EXTRA_WAKEFUL_INTENT = "com.google.firebase.iid.WakeLockHolder.wakefulintent";
    public static PowerManager.WakeLock wakeLock;

    public static void handleIntent(Intent intent) {
        synchronized (WifiReceiver.class) {
            if (wakeLock != null && intent.getBooleanExtra(EXTRA_WAKEFUL_INTENT, false)) {
                intent.putExtra(EXTRA_WAKEFUL_INTENT, false);
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }
}

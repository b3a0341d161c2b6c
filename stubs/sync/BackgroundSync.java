// Stand-in for Firebase messaging's SyncTask: a token sync that, without a network, waits for the
// next connectivity change (ConnectivityReceiver kind 2) and is then enqueued again.
package sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.ConnectivityReceiver;

import com.google.firebase.messaging.FirebaseMessaging;

public final class BackgroundSync implements Runnable {
    public final Object messaging;
    public final long nextDelaySeconds;

    public BackgroundSync(FirebaseMessaging messaging, long nextDelaySeconds) {
        this.messaging = messaging;
        this.nextDelaySeconds = nextDelaySeconds;
    }

    public boolean isDeviceConnected() {
        Context context = ((FirebaseMessaging) messaging).b;
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    @Override
    public void run() {
        // Unlike SyncTask, no wake lock is held and a failed refresh is not rescheduled after
        // nextDelaySeconds.
        if (!isDeviceConnected()) {
            new ConnectivityReceiver(2, this).registerReceiver();
            return;
        }
        ((FirebaseMessaging) messaging).getToken();
    }
}

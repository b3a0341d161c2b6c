/*
 * One receiver class serves three roles, chosen by kind, and casts owner to a different type in
 * each. Kind 0 handles Wi-Fi scan results for MainActivity. Kind 1 forwards to a BroadcastHandler.
 * The default, kind 2, waits for connectivity on behalf of a BackgroundSync. The no-argument
 * constructor sets kind 2 but leaves owner null, so owner must be set before registerReceiver is
 * called. Once connected, kind 2 schedules the sync, unregisters itself and drops its owner, so it
 * acts once.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import broadcast.BroadcastHandler;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenlabex.android.homenetworklink.MainActivity;

import sync.BackgroundSync;
import wifi.WifiManagerHelper;

public final class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Its type depends on kind: MainActivity for 0, BroadcastHandler for 1, BackgroundSync
     * otherwise. A mismatch fails with ClassCastException in onReceive.
     */
    public Object owner;
    public final int kind;

    public ConnectivityReceiver() {
        this.kind = 2;
    }

    public ConnectivityReceiver(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    public void registerReceiver() {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        // The filter matches the system connectivity-change broadcast. Registration goes through
        // the b member of the owner's FirebaseMessaging, which is also used later to unregister.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((FirebaseMessaging)((BackgroundSync)this.owner).messaging).b.registerReceiver(this, intentFilter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                // Both branches do the same work. Whether or not the scan reported updated
                // results, the helper is told the scan finished and the activity then asks for
                // results.
                boolean booleanExtra = intent.getBooleanExtra("resultsUpdated", false);
                MainActivity mainActivity = (MainActivity)this.owner;
                if (booleanExtra) {
                    WifiManagerHelper wifiManagerHelper = mainActivity.wifiHelper;
                    if (wifiManagerHelper != null) {
                        wifiManagerHelper.onScanCompleted();
                    }
                    mainActivity.requestScanResults();
                    break;
                } else {
                    WifiManagerHelper failedScanHelper = mainActivity.wifiHelper;
                    if (failedScanHelper != null) {
                        failedScanHelper.onScanCompleted();
                    }
                    mainActivity.requestScanResults();
                    break;
                }
            case 1:
                BroadcastHandler handler = (BroadcastHandler)this.owner;
                handler.handleBroadcast();
                break;
            default:
                BackgroundSync sync = (BackgroundSync)this.owner;
                // With a null owner or no connection, the receiver stays registered and waits for
                // the next change.
                if (sync != null && sync.isDeviceConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    BackgroundSync pendingSync = (BackgroundSync)this.owner;
                    FirebaseMessaging firebaseMessaging = (FirebaseMessaging)pendingSync.messaging;
                    firebaseMessaging.getClass();
                    FirebaseMessaging.b(pendingSync, 0L);
                    ((FirebaseMessaging)((BackgroundSync)this.owner).messaging).b.unregisterReceiver(this);
                    // Owner is cleared only after unregistering, because unregistering still reads
                    // owner. A late broadcast then finds null and does nothing.
                    this.owner = null;
                }
                break;
        }
    }
}

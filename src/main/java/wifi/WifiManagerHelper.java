/*
 * Pairs a scan request with its receiver. startScan registers a ConnectivityReceiver, built with 0
 * and the activity, for scan-results broadcasts, then asks the Wi-Fi service to scan.
 * onScanCompleted unregisters that receiver and clears the field.
 */
package wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import app.core.ConnectivityReceiver;

import com.zenlabex.android.homenetworklink.MainActivity;

/**
 * One Wi-Fi scan asked for by the page: the scan-results receiver stays registered until the scan
 * completes.
 */
public final class WifiManagerHelper {
    public final MainActivity activity;
    public ConnectivityReceiver receiver;

    public WifiManagerHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns whether the system accepted the scan request.
     */
    public boolean startScan() {
        // The receiver is registered before the scan is requested, so a results broadcast cannot
        // arrive before it is in place.
        receiver = new ConnectivityReceiver(0, activity);
        activity.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.startScan();
    }

    public void onScanCompleted() {
        // The null check makes a repeat call, or a call with no scan started, do nothing;
        // unregisterReceiver throws for a receiver that is not registered.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}

/*
 * Network callback that WifiMonitor uses on SDK 31 and above, where updateFromCapabilities reads
 * WifiInfo directly from the capabilities this callback receives. Capability changes rebuild and
 * push the details.
 */
package app.wifi;

import kotlin.jvm.internal.Intrinsics;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WifiMonitor monitor;

    public WifiNetworkCallback(WifiMonitor monitor) {
        // This flag requests location info, so the WifiInfo from getTransportInfo carries the real
        // SSID and BSSID rather than redacted values.
        super(FLAG_INCLUDE_LOCATION_INFO);
        this.monitor = monitor;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(networkCapabilities, "networkCapabilities");
        WifiMonitor.updateFromCapabilities(this.monitor, networkCapabilities);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        WifiMonitor monitor = this.monitor;
        monitor.wifiDetails = null;
        monitor.pushInfo(null);
    }
}

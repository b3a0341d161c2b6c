/*
 * Network callback that WifiMonitor uses below SDK 31. A capability change makes the monitor
 * rebuild and push the Wi-Fi details. Losing the network clears them and pushes null. On this path
 * updateFromCapabilities reads WifiInfo from WifiManager rather than from the capabilities.
 */
package app.wifi;

import kotlin.jvm.internal.Intrinsics;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class LegacyNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final WifiMonitor monitor;

    public LegacyNetworkCallback(WifiMonitor monitor) {
        this.monitor = monitor;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        // A newly available network triggers no push; details are sent only once its capabilities
        // are reported.
        Intrinsics.checkNotNullParameter(network, "network");
        this.monitor.logger.getClass();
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

/*
 * Tracks the device's Wi-Fi connection and reports it to MainActivity as JSON. A callback chosen
 * by SDK level, with a request limited to Wi-Fi, calls updateFromCapabilities on each capability
 * change. That method combines WifiInfo, the matching scan result and the link properties into a
 * fresh WifiDetails, stores it in wifiDetails and hands it to pushInfo. Loss, non-Wi-Fi or
 * unreadable capabilities store and push null. canScan limits how often an empty scan list
 * triggers a scan.
 */
package app.wifi;


import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zenlabex.android.homenetworklink.MainActivity;

import logging.Logger;

import app.core.DispatchTask;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

public final class WifiMonitor {
    public final MainActivity activity;
    public final ConnectivityManager connectivityManager;
    /**
     * While false, an empty scan list makes getScanDetails return blank labels without requesting
     * another scan; getScanDetails clears it after each scan request.
     */
    public boolean canScan;
    public final Logger logger;
    public final Handler handler;
    /**
     * Latest snapshot sent to the activity; null after a loss, a non-Wi-Fi update or a Wi-Fi
     * update without WifiInfo.
     */
    public WifiDetails wifiDetails;
    public final ConnectivityManager.NetworkCallback networkCallback;
    public final NetworkRequest networkRequest;
    public final WifiManager wifiManager;

    public WifiMonitor(WifiManager wifiManager, ConnectivityManager connectivityManager, MainActivity activity) {
        Intrinsics.checkNotNullParameter(wifiManager, "wifiManager");
        Intrinsics.checkNotNullParameter(connectivityManager, "connectivityManager");
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.activity = activity;
        this.logger = new Logger(2);
        this.handler = new Handler(Looper.getMainLooper());
        this.wifiDetails = new WifiDetails();
        // Callbacks fire only for Wi-Fi networks.
        this.networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        // On SDK 31 and above, WifiInfo arrives inside the capabilities; below that,
        // updateFromCapabilities falls back to WifiManager.getConnectionInfo.
        this.networkCallback = Build.VERSION.SDK_INT >= 31 ? new WifiNetworkCallback(this) : new LegacyNetworkCallback(this);
        this.canScan = true;
    }

    /**
     * Builds a fresh record on every capability change instead of patching the old one. Each
     * normal return ends by storing the result in wifiDetails and calling pushInfo, with either a
     * filled record or null.
     */
    public static final void updateFromCapabilities(WifiMonitor monitor, NetworkCapabilities networkCapabilities) {
        boolean hasTransport;
        WifiInfo wifiInfo;
        WifiInfo connectedInfo = null;
        // The old snapshot is dropped first, so no value from a previous network survives even if
        // this rebuild stops early.
        monitor.wifiDetails = null;
        try {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                if (Build.VERSION.SDK_INT >= 31) {
                    // The transport info is cast to WifiInfo. A failed cast or any other failure
                    // is caught below and treated as no Wi-Fi. Missing info makes the details null
                    // further down.
                    wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                } else {
                    wifiInfo = monitor.wifiManager.getConnectionInfo();
                }
                connectedInfo = wifiInfo;
                hasTransport = true;
            } else {
                hasTransport = false;
            }
        } catch (Exception e) {
            hasTransport = false;
            Logger.log("Exception:" + e);
        }
        if (hasTransport) {
            ConnectivityManager connectivityManager = monitor.connectivityManager;
            WifiDetails wifiDetails = new WifiDetails();
            if (connectedInfo != null) {
                try {
                    String dhcpAddr = "";
                    String SSID = connectedInfo.getSSID();
                    if (SSID != null) {
                        // WifiInfo wraps a UTF-8 SSID in double quotes. Every quote character is
                        // removed, so HomeNet with its surrounding quotes becomes HomeNet.
                        wifiDetails.ssid = StringsKt.replace(String.valueOf(SSID), "\"", "", false);
                    }
                    if (connectedInfo.getBSSID() != null) {
                        wifiDetails.bssid = StringsKt.replace(String.valueOf(connectedInfo.getBSSID()), "\"", "", false);
                    }
                    // bssid must be set before this call, because it is the key used to find this
                    // access point among the scan results.
                    Pair<String, String> scanDetails = monitor.getScanDetails(wifiDetails.bssid);
                    if (Build.VERSION.SDK_INT >= 31) {
                        // Encryption comes from the connection's own security type. The linear
                        // search maps a code to its label: 4 gives "WPA3-SAE(AES)", while a code
                        // with no entry throws and leaves encryption empty.
                        int currentSecurityType = connectedInfo.getCurrentSecurityType();
                        String encryption;
                        try {
                            SecurityType[] values = SecurityType.values();
                            int index = 0;
                            while (true) {
                                if (index >= values.length) {
                                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                                }
                                SecurityType securityType = values[index];
                                if (currentSecurityType == securityType.code) {
                                    encryption = securityType.label;
                                    break;
                                }
                                index++;
                            }
                        } catch (Exception ignored) {
                            encryption = "";
                        }
                        wifiDetails.encryption = encryption;
                        wifiDetails.channelWidth = scanDetails.getSecond();
                    } else {
                        // getCurrentSecurityType needs SDK 31, so older devices infer encryption
                        // from the scan result's capabilities text.
                        wifiDetails.encryption = scanDetails.getFirst();
                        wifiDetails.channelWidth = scanDetails.getSecond();
                    }
                    // Link speed is in Mbps and frequency in MHz, stored as decimal text, e.g.
                    // "866" and "5180".
                    wifiDetails.linkSpeed = String.valueOf(connectedInfo.getLinkSpeed());
                    wifiDetails.frequency = String.valueOf(connectedInfo.getFrequency());
                    // Addresses come from the active default network, not from the Network given
                    // to the callback. Null properties leave all address fields empty.
                    LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
                    if (linkProperties != null) {
                        Pair<String, String> linkAddressInfo = monitor.parseLinkAddresses(linkProperties.getLinkAddresses());
                        // IPv4 address in "address/prefix" form
                        List addressParts = StringsKt.split(linkAddressInfo.getFirst(), new String[]{"/"}, false, 0);
                        if (!addressParts.isEmpty() && addressParts.size() >= 2) {
                            wifiDetails.ipAddr = (String) addressParts.get(0);
                            wifiDetails.subNetMask = (String) addressParts.get(1);
                        }
                        wifiDetails.ipAddrv6 = monitor.parseLinkAddresses(linkProperties.getLinkAddresses()).getSecond();
                        wifiDetails.dnsAddr = monitor.formatDnsServers(linkProperties.getDnsServers());
                        wifiDetails.routerAddr = monitor.parseGateway(linkProperties.getRoutes()).getFirst();
                        wifiDetails.routerAddrv6 = monitor.parseGateway(linkProperties.getRoutes()).getSecond();
                        try {
                            Object dhcpServerAddress = linkProperties.getDhcpServerAddress();
                            if (dhcpServerAddress == null) {
                                dhcpServerAddress = "";
                            }
                            dhcpAddr = StringsKt.removePrefix(dhcpServerAddress.toString(), "/");
                        } catch (Exception ignored) {
                        }
                        wifiDetails.dhcpAddr = dhcpAddr;
                    }
                } catch (Exception e) {
                    Logger.log("Exception:" + e);
                }
            } else {
                wifiDetails = null;
            }
            monitor.wifiDetails = wifiDetails;
            monitor.pushInfo(wifiDetails);
            return;
        }
        monitor.wifiDetails = null;
        monitor.pushInfo(null);
    }

    public final String formatDnsServers(List<? extends InetAddress> list) {
        ArrayList addresses = new ArrayList();
        try {
            Iterator<? extends InetAddress> it = list.iterator();
            while (it.hasNext()) {
                addresses.add(StringsKt.removePrefix(it.next().toString(), "/"));
            }
        } catch (Exception e) {
            Logger.log("Exception:" + e);
        }
        return addresses.toString();
    }

    /**
     * Returns an (encryption label, channel-width label) pair for the scan result whose BSSID
     * equals the argument, or ("", "") if none matches. When several results share the BSSID, the
     * last one read wins, because a match moves on to the next result instead of stopping.
     */
    public final Pair<String, String> getScanDetails(String bssid) {
        WifiManager wifiManager = this.wifiManager;
        List<ScanResult> scanResults = wifiManager.getScanResults();
        Intrinsics.checkNotNullExpressionValue(scanResults, "getScanResults(...)");
        // With Wi-Fi on and no results, at most one scan is requested while canScan stays false.
        // The flag is cleared even if startScan throws, and a DispatchTask is posted for 30
        // seconds later. Blank labels are returned either way.
        if (scanResults.isEmpty() && wifiManager.isWifiEnabled()) {
            if (this.canScan) {
                try {
                    wifiManager.startScan();
                } catch (Exception e) {
                    Logger.log("Exception:" + e);
                }
                this.canScan = false;
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(2, this), 30000L);
            }
            return new Pair<>("", "");
        }
        String encryption = "";
        String channelWidthLabel = "";
        try {
            Iterator<ScanResult> it = scanResults.iterator();
            nextResult:
            while (it.hasNext()) {
                ScanResult scanResult = it.next();
                if (Intrinsics.areEqual(scanResult.BSSID, bssid)) {
                    encryption = getSecurityType(scanResult).label;
                    // A width code with no ChannelWidth entry throws, and the label for this
                    // result becomes "".
                    int channelWidth = scanResult.channelWidth;
                    try {
                        for (ChannelWidth width : ChannelWidth.values()) {
                            if (channelWidth == width.code) {
                                channelWidthLabel = width.label;
                                continue nextResult;
                            }
                        }
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    } catch (Exception e) {
                        channelWidthLabel = "";
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("Exception:" + e);
        }
        return new Pair<>(encryption, channelWidthLabel);
    }

    /**
     * Uses case-sensitive substring checks on the capabilities text, and the order of the checks
     * settles overlaps. "[WPA2-PSK-CCMP][RSN-SAE-CCMP][ESS]" gives PSK because PSK is checked
     * before SAE, "[RSN-SAE-CCMP][ESS]" gives SAE, and "[WPA2-EAP-CCMP][ESS]" matches nothing and
     * gives unknown.
     */
    public static SecurityType getSecurityType(ScanResult scanResult) {
        String capabilities = scanResult.capabilities;
        Intrinsics.checkNotNullExpressionValue(capabilities, "capabilities");
        SecurityType securityType = SecurityType.SECURITY_TYPE_UNKNOWN;
        if (StringsKt.contains(capabilities, "?", false)) {
            return securityType;
        }
        if (StringsKt.contains(capabilities, "OPEN", false)) {
            if (!StringsKt.contains(capabilities, "OWE", false)) {
                return SecurityType.SECURITY_TYPE_OPEN;
            }
        }
        if (StringsKt.contains(capabilities, "WEP", false)) {
            return SecurityType.SECURITY_TYPE_WEP;
        }
        if (StringsKt.contains(capabilities, "PSK", false)) {
            return SecurityType.SECURITY_TYPE_PSK;
        }
        if (StringsKt.contains(capabilities, "SAE", false)) {
            return SecurityType.SECURITY_TYPE_SAE;
        }
        return StringsKt.contains(capabilities, "OWE", false) ? SecurityType.SECURITY_TYPE_OWE : securityType;
    }

    public final Pair<String, String> parseGateway(List<? extends RouteInfo> list) {
        String ipv4Gateway = "";
        Pattern colonPattern = Pattern.compile(":");
        Intrinsics.checkNotNullExpressionValue(colonPattern, "compile(...)");
        String ipv6Gateway = "";
        try {
            Iterator<? extends RouteInfo> it = list.iterator();
            while (it.hasNext()) {
                String gateway = StringsKt.removePrefix(String.valueOf(it.next().getGateway()), "/");
                Pattern ipv4AnyPattern = Pattern.compile("0.0.0.0");
                Intrinsics.checkNotNullExpressionValue(ipv4AnyPattern, "compile(...)");
                // Routes without a real gateway are skipped
                if (!ipv4AnyPattern.matcher(gateway).matches()) {
                    Pattern ipv6AnyPattern = Pattern.compile("::");
                    Intrinsics.checkNotNullExpressionValue(ipv6AnyPattern, "compile(...)");
                    if (ipv6AnyPattern.matcher(gateway).matches()) {
                        continue;
                    }
                    if (colonPattern.matcher(gateway).find()) {
                        ipv6Gateway = gateway;
                    } else {
                        ipv4Gateway = gateway;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("Exception:" + e);
        }
        return new Pair<>(ipv4Gateway, ipv6Gateway);
    }

    public final Pair<String, String> parseLinkAddresses(List<? extends LinkAddress> list) {
        String ipv4Address = "";
        ArrayList ipv6Addresses = new ArrayList();
        Pattern colonPattern = Pattern.compile(":");
        Intrinsics.checkNotNullExpressionValue(colonPattern, "compile(...)");
        try {
            Iterator<? extends LinkAddress> it = list.iterator();
            while (it.hasNext()) {
                String address = StringsKt.removePrefix(it.next().toString(), "/");
                if (colonPattern.matcher(address).find()) {
                    ipv6Addresses.add(address);
                } else {
                    ipv4Address = address;
                }
            }
        } catch (Exception e) {
            Logger.log("Exception:" + e);
        }
        return new Pair<>(ipv4Address, ipv6Addresses.toString());
    }

    /**
     * Sends the details' JSON to the activity, or null when there are none. Any exception from
     * serializing or sending is dropped, and the stored snapshot is left unchanged.
     */
    public final void pushInfo(WifiDetails wifiDetails) {
        try {
            this.activity.sendWifiConfig(wifiDetails != null ? wifiDetails.toJson() : null);
        } catch (Exception ignored) {
        }
    }
}

/*
 * Covers the Wi-Fi monitor and the page's Wi-Fi scan. The network callback registered by
 * MainActivity combines the Wi-Fi transport info, the link properties and the matching scan result
 * into one JSON object sent to setWifiConfig, and it sends null when the network is lost. A scan
 * requested by the page registers one receiver for the results broadcast, passes the results to
 * wifiScanCallback once and then unregisters it.
 */
package com.zenlabex.android.homenetworklink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    private MainActivity main;
    private WifiManager wifiManager;

    @Before
    public void start() throws Exception {
        main = AppHost.start();
        wifiManager = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Builds a scan result for the SSID "home" whose BSSID can match the connection, so the
     * monitor can take its channel width from it.
     */
    static ScanResult scanResult(String bssid, String capabilities, int channelWidth) {
        ScanResult result = new ScanResult();
        result.SSID = "home";
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.channelWidth = channelWidth;
        return result;
    }

    @Test
    public void capabilityChangeSendsTheWifiDetailsAndALostNetworkNull() throws Exception {
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        // The activity must have registered this exact callback with ConnectivityManager.
        assertTrue(shadowOf(manager).getNetworkCallbacks().contains(main.wifiMonitor.networkCallback));
        shadowOf(wifiManager).setScanResults(List.of(scanResult("aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP][ESS]", 2)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setFrequency(5180);
        shadowOf(info).setLinkSpeed(866);
        // The encryption text follows this security type, not the scan result's capabilities
        // string; changing only this value later changes the reported encryption.
        info.setCurrentSecurityType(4);
        LinkProperties link = new LinkProperties();
        // The IPv4 address gives ipAddr, with its prefix length 24 as subNetMask. The IPv6 address
        // is listed in ipAddrv6.
        link.addLinkAddress(new LinkAddress("192.168.0.10/24"));
        link.addLinkAddress(new LinkAddress("fe80::1/64"));
        link.addRoute(new RouteInfo((android.net.IpPrefix) null, InetAddress.getByName("192.168.0.1"), (String) null));
        link.addRoute(new RouteInfo((android.net.IpPrefix) null, InetAddress.getByName("0.0.0.0"), (String) null));
        link.addDnsServer(InetAddress.getByName("192.168.0.1"));
        shadowOf(manager).setLinkProperties(manager.getActiveNetwork(), link);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).setTransportInfo(info);
        Network network = manager.getActiveNetwork();

        // Calls the registered callback directly, as the system would on a change. The JSON is the
        // text between "setWifiConfig(" and the final parenthesis.
        main.wifiMonitor.networkCallback.onCapabilitiesChanged(network, capabilities);
        String js = AppHost.lastJs(main);
        JSONObject details = new JSONObject(js.substring("setWifiConfig(".length(), js.length() - 1));
        assertEquals("home", details.getString("ssid"));
        assertEquals("aa:bb:cc:dd:ee:ff", details.getString("bssid"));
        assertEquals("5180", details.getString("frequency"));
        assertEquals("866", details.getString("linkSpeed"));
        assertEquals("WPA3-SAE(AES)", details.getString("encryption"));
        // Channel width 2 in the scan result is reported as 80MHz.
        assertEquals("80MHz", details.getString("channelWidth"));
        assertEquals("192.168.0.10", details.getString("ipAddr"));
        assertEquals("24", details.getString("subNetMask"));
        assertEquals("[" + new LinkAddress("fe80::1/64") + "]", details.getString("ipAddrv6"));
        assertEquals("192.168.0.1", details.getString("routerAddr"));
        assertEquals("[192.168.0.1]", details.getString("dnsAddr"));

        // Only the security type changes, and the same callback now reports WPA/WPA2-EAP.
        info.setCurrentSecurityType(3);
        main.wifiMonitor.networkCallback.onCapabilitiesChanged(network, capabilities);
        js = AppHost.lastJs(main);
        assertEquals("WPA/WPA2-EAP", new JSONObject(js.substring("setWifiConfig(".length(), js.length() - 1)).getString("encryption"));

        // Losing the network sends a literal null instead of an object.
        main.wifiMonitor.networkCallback.onLost(network);
        assertEquals("setWifiConfig(null)", AppHost.lastJs(main));
    }

    @Test
    public void pageScanSendsTheResultsOnceAndEndsTheRegistration() throws Exception {
        // Two requests still leave only one receiver registered, so repeated page scans do not
        // stack receivers.
        AppHost.bridge(main.webView).scanWifi();
        AppHost.bridge(main.webView).scanWifi();
        Intent done = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra("resultsUpdated", true);
        assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(done).size());
        shadowOf(wifiManager).setScanResults(List.of(scanResult("11:22:33:44:55:66", "[OPEN]", 0)));
        main.sendBroadcast(done);
        String js = AppHost.lastJs(main);
        JSONArray results = new JSONArray(js.substring("wifiScanCallback(".length(), js.length() - 1));
        assertEquals("11:22:33:44:55:66", results.getJSONObject(0).getString("bssid"));
        // After the results are delivered the receiver is gone, so a later broadcast reaches
        // nothing.
        assertFalse(shadowOf(main.getApplication()).hasReceiverForIntent(done));
    }
}

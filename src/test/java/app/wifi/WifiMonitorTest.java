/*
 * Tests WifiMonitor's mapping from scan capability strings to SecurityType, and getScanDetails on
 * results set on the WifiManager shadow. An empty scan list clears canScan, and the main looper
 * sets it again after 30 s.
 */
package app.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    private final WifiMonitor monitor = new WifiMonitor(wifiManager, context.getSystemService(ConnectivityManager.class), null);

    private static ScanResult result(String capabilities, int width) {
        ScanResult result = new ScanResult();
        result.BSSID = "b";
        result.capabilities = capabilities;
        result.channelWidth = width;
        return result;
    }

    @Test
    public void securityTypeChecksRunInOrder() {
        // PSK is checked before SAE, so a network offering both reports PSK.
        assertEquals(SecurityType.SECURITY_TYPE_PSK, WifiMonitor.getSecurityType(result("[WPA2-PSK][RSN-SAE]", 0)));
        assertEquals(SecurityType.SECURITY_TYPE_SAE, WifiMonitor.getSecurityType(result("[RSN-SAE]", 0)));
        assertEquals(SecurityType.SECURITY_TYPE_OPEN, WifiMonitor.getSecurityType(result("[OPEN]", 0)));
        // OWE is checked before OPEN, so both tags together give OWE.
        assertEquals(SecurityType.SECURITY_TYPE_OWE, WifiMonitor.getSecurityType(result("[OPEN][OWE]", 0)));
        assertEquals(SecurityType.SECURITY_TYPE_UNKNOWN, WifiMonitor.getSecurityType(result("[?]", 0)));
    }

    @Test
    public void scanDetailsGiveTheLastMatchAndAnEmptyListAsksForOneScan() {
        shadowOf(wifiManager).setScanResults(List.of(result("[WEP]", 1), result("[WPA-PSK]", 4), result("[WEP]", 9)));
        // Of the three results with BSSID b, the last one wins, so its WEP tag is reported.
        assertEquals("WEP", monitor.getScanDetails("b").getFirst());
        // That last result has width 9, which matches none of ScanResult's width constants, so the
        // width text is empty.
        assertEquals("", monitor.getScanDetails("b").getSecond());
        shadowOf(wifiManager).setScanResults(List.of(result("[WPA-PSK]", 4)));
        // Width 4 is ScanResult's 80+80 MHz constant, which gives the text with a leading space.
        assertEquals(" 80MHz + 80MHz", monitor.getScanDetails("b").getSecond());

        shadowOf(wifiManager).setScanResults(List.of());
        assertEquals("", monitor.getScanDetails("b").getFirst());
        assertFalse(monitor.canScan);
        // 29 s of looper time is not yet enough, while one more second reaches the 30 s at which
        // canScan is set again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(monitor.canScan);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(monitor.canScan);
    }
}

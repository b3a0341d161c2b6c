/*
 * Runs the router search end to end on the loopback. RouterUdpResponder answers the app's UDP
 * search with two devices, and the app then asks RouterHttpServer for each device's HTTP interface
 * details. The address and ports are static fields on MainActivity, so they are pointed at local
 * values before each search and stay set for later tests.
 */
package com.zenlabex.android.homenetworklink;

import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterHttpServer;
import router.RouterUdpResponder;

@RunWith(RobolectricTestRunner.class)
public class RouterSearchTest {
    private RouterHttpServer router;

    @After
    public void stop() {
        router.stop();
    }

    @Test
    public void searchFindsTwoRoutersAndAsksEachForItsHttpInterface() throws Exception {
        MainActivity main = AppHost.start();
        router = new RouterHttpServer("");
        router.deviceType = "MESH";
        // A socket is bound and closed only to learn a free UDP port.
        try (DatagramSocket free = new DatagramSocket(0)) {
            MainActivity.adpPort = free.getLocalPort();
        }
        // With localhost as the address, the search ends at once and reports -4 to the page.
        MainActivity.adpAddress = "localhost";
        AppHost.bridge(main.webView).searchRouter();
        assertEquals("adp_callback(-4)", AppHost.lastJs(main));
        MainActivity.adpAddress = "127.0.0.1";
        MainActivity.httpifPort = router.getPort();

        AppHost.bridge(main.webView).searchRouter();
        // The sleeps let the search start listening before the replies are sent and let both
        // replies arrive. The replies echo the search's sendId.
        Thread.sleep(200);
        new RouterUdpResponder().reply(MainActivity.adpPort, main.adpInterface.sendId,
                RouterUdpResponder.deviceJson("127.0.0.1", "00:11:22:33:44:55", "living-room"),
                RouterUdpResponder.deviceJson("127.0.0.1", "00:11:22:33:44:66", "upstairs"));
        Thread.sleep(300);
        // Setting the timeout to zero stops the wait for further replies.
        main.adpInterface.timeout = 0;

        JSONArray devices = new JSONArray(AppHost.awaitJs(main, "adp_httpif_callback(")
                .replaceAll("^adp_httpif_callback\\((.*)\\)$", "$1"));
        assertEquals(2, devices.length());
        assertEquals("upstairs", devices.getJSONObject(1).getString("nickname"));
        assertEquals("MESH", devices.getJSONObject(1).getString("devicetype"));
        assertEquals("http://127.0.0.1:" + router.getPort() + "/timer", devices.getJSONObject(0).getString("accesstimerurl"));
        // Four requests reach the HTTP server for the two routers found.
        assertEquals(4, router.received.size());
    }
}

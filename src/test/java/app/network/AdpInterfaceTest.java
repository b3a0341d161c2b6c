/*
 * Tests AdpInterface's header codec, its reply filtering, its validators and startUdp's early
 * return. Replies are built by RouterUdpResponder and placed in the static receivedPackets list,
 * which receiveResponses reads for a given id.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import protocol.UdpHeader;
import router.RouterUdpResponder;

@RunWith(RobolectricTestRunner.class)
public class AdpInterfaceTest {
    private final AdpInterface adp = new AdpInterface();

    private static String device(String mac, String nickname) {
        // The encryption support field gets the distinct value ENC, so the test can tell it apart
        // from the plain support field that keeps its original list.
        return RouterUdpResponder.deviceJson("192.168.0.1", mac, nickname)
                .replace("\"httpifencsupportreq\":\"PPPOE_SET,CONNECT_STATUS_GET\"", "\"httpifencsupportreq\":\"ENC\"");
    }

    @Test
    public void headerBuildsAndParsesBack() {
        UdpHeader header = new UdpHeader();
        header.type = 3;
        header.id = 45131;
        header.length = 120;
        byte[] bytes = adp.buildHeader(header);
        // Type 3 fills the first two bytes as 3 and 0. Id 45131 is 0xB04B and length 120 is
        // 0x0078, each as two bytes high byte first.
        assertArrayEquals(new byte[]{3, 0, (byte) 0xB0, 0x4B, 0, 0x78}, bytes);
        UdpHeader parsed = adp.parseHeader(bytes);
        assertEquals(3, parsed.type);
        assertEquals(45131, parsed.id);
        assertEquals(120, parsed.length);
    }

    @Test
    public void repliesAreCheckedPacketByPacket() {
        byte[] otherType = RouterUdpResponder.packet(7, device("00:00:00:00:00:01", "a"));
        // Changing the first byte gives the reply another type, so it is expected to be skipped.
        otherType[0] = 1;
        byte[] badLength = RouterUdpResponder.packet(7, device("00:00:00:00:00:02", "b"));
        // Bumping the last header byte makes the stated length disagree with the real one.
        badLength[5]++;
        // The list is static, so it is replaced to keep packets from other tests out.
        AdpInterface.receivedPackets = new ArrayList();
        AdpInterface.receivedPackets.add(otherType);
        // This reply carries id 8 while the search is 7.
        AdpInterface.receivedPackets.add(RouterUdpResponder.packet(8, device("00:00:00:00:00:03", "c")));
        AdpInterface.receivedPackets.add(badLength);
        AdpInterface.receivedPackets.add(RouterUdpResponder.packet(7, device("00:00:00:00:00:04", "d")));
        // Same MAC as d: only the first reply is expected to be kept.
        AdpInterface.receivedPackets.add(RouterUdpResponder.packet(7, device("00:00:00:00:00:04", "again")));
        // A space makes this nickname invalid, as the nickname test below also shows.
        AdpInterface.receivedPackets.add(RouterUdpResponder.packet(7, device("00:00:00:00:00:05", "bad name")));
        AdpInterface.receivedPackets.add(RouterUdpResponder.packet(7, device("00:00:00:00:00:06", "f")));
        adp.receiveResponses(7);
        // Only d is expected to survive, so the f reply after the bad nickname is dropped as well.
        assertEquals(1, adp.adpDevices.size());
        AdpData found = (AdpData) adp.adpDevices.get(0);
        assertEquals("d", found.nickname);
        assertEquals("PPPOE_SET,CONNECT_STATUS_GET", found.supportReq);
        assertEquals("ENC", found.encSupportReq);
    }

    @Test
    public void nicknameAndWebUrlRules() {
        assertTrue(adp.isValidNickname("Router_1-a"));
        assertFalse(adp.isValidNickname("Router 1"));
        assertFalse(adp.isValidNickname(""));
        // A dotted quad is accepted even with a zero-padded octet. Https, a trailing slash, three
        // parts, an octet above 255 or a sign in an octet each fail.
        assertTrue(adp.isValidWebUrl("http://192.168.010.1"));
        assertFalse(adp.isValidWebUrl("https://192.168.0.1"));
        assertFalse(adp.isValidWebUrl("http://192.168.0.1/"));
        assertFalse(adp.isValidWebUrl("http://192.168.0"));
        assertFalse(adp.isValidWebUrl("http://192.168.0.256"));
        assertFalse(adp.isValidWebUrl("http://192.168.+1.1"));
    }

    @Test
    public void searchWithoutAnActivityGivesMinusFive() {
        AdpInterface.mainActivity = null;
        assertEquals(-5, adp.startUdp(new UdpHeader(), new config.AdpConfig(), true));
    }
}

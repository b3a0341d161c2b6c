// Stands in for the home router's device-search (UDP) side. The app binds the UDP port it sends
// to, so this responder cannot listen there: reply() sends the device packets, from a socket of its
// own, to that port on 127.0.0.1 with the id of the app's search.
package router;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RouterUdpResponder {

    /**
     * One packet per device JSON: byte 0 type 3, byte 1 0, bytes 2-3 searchId and bytes 4-5 the
     * JSON's UTF-8 length (both big-endian), then the JSON bytes and one 0x00 byte.
     */
    public void reply(int appPort, int searchId, String... deviceJsons) {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            for (String json : deviceJsons) {
                byte[] data = packet(searchId, json);
                socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), appPort));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static byte[] packet(int searchId, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[6 + body.length + 1];
        data[0] = 3;
        data[1] = 0;
        data[2] = (byte) (searchId >> 8);
        data[3] = (byte) searchId;
        data[4] = (byte) (body.length >> 8);
        data[5] = (byte) body.length;
        System.arraycopy(body, 0, data, 6, body.length);
        return data;
    }

    /** A device reply that AdpInterface.isValidData accepts (nickname: letters, digits, - and _). */
    public static String deviceJson(String ip, String mac, String nickname) {
        Map<String, String> sender = new LinkedHashMap<>();
        sender.put("ipv4address", ip);
        sender.put("mac", mac);
        sender.put("mainmac", mac);
        sender.put("nickname", nickname);
        sender.put("termtype", "0x80000001");
        sender.put("productname", "HomeRouter");
        sender.put("atermmode", "RT");
        sender.put("weburl", "http://" + ip);
        sender.put("httpifver", "1.0");
        sender.put("atermver", "1.0.0");
        sender.put("newatermver", "1.0.0");
        sender.put("nmhsupport", "1");
        sender.put("nmhgroupjoin", "0");
        sender.put("nmhgpid", "0");
        sender.put("meshtype", "0");
        sender.put("iperfsupport", "0");
        sender.put("weburl001", "http://" + ip);
        sender.put("httpifdevicetype", "ROUTER");
        sender.put("httpifsupportreq", "PPPOE_SET,CONNECT_STATUS_GET");
        sender.put("httpifencsupportreq", "PPPOE_SET,CONNECT_STATUS_GET");
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("SENDER", sender);
        return new Gson().toJson(root);
    }
}

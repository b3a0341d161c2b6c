/*
 * Mutable snapshot of the current Wi-Fi connection. updateFromCapabilities fills it field by
 * field, and pushInfo serializes it to JSON for the activity. Every field starts as an empty
 * string, so a value the monitor could not read still appears as a "" entry.
 */
package app.wifi;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class WifiDetails {

    public String ssid = "";
    public String bssid = "";
    public String ipAddr = "";
    public String routerAddr = "";
    public String subNetMask = "";
    public String dnsAddr = "";
    public String dhcpAddr = "";
    public String frequency = "";
    public String linkSpeed = "";
    public String encryption = "";
    public String channelWidth = "";
    public String ipAddrv6 = "";
    public String routerAddrv6 = "";

    /**
     * Writes all thirteen fields under keys equal to the field names and returns compact JSON
     * text. ipAddrv6 and dnsAddr already hold list text such as "[a, b]" and go in as plain
     * strings, not JSON arrays.
     */
    public final String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ssid", this.ssid);
        jsonObject.put("bssid", this.bssid);
        jsonObject.put("ipAddr", this.ipAddr);
        jsonObject.put("routerAddr", this.routerAddr);
        jsonObject.put("subNetMask", this.subNetMask);
        jsonObject.put("dnsAddr", this.dnsAddr);
        jsonObject.put("dhcpAddr", this.dhcpAddr);
        jsonObject.put("frequency", this.frequency);
        jsonObject.put("linkSpeed", this.linkSpeed);
        jsonObject.put("encryption", this.encryption);
        jsonObject.put("channelWidth", this.channelWidth);
        jsonObject.put("ipAddrv6", this.ipAddrv6);
        jsonObject.put("routerAddrv6", this.routerAddrv6);
        String json = jsonObject.toString();
        Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
        return json;
    }
}

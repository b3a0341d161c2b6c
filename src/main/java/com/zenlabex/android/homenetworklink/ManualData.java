/*
 * Immutable record of twenty string values named after topics, held inside each ProductData as its
 * manual. All values are passed once through the constructor and each is checked for null there.
 * Every field is final with only a getter, so an instance never changes after it is built and no
 * getter returns null.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

@Keep
public final class ManualData {
    /**
     * Fields are final and have no setters, so changing one value means building a new ManualData
     * with all twenty arguments.
     */
    private final String users_manual;
    private final String support_top;
    private final String led;
    private final String quickweb;
    private final String format;
    private final String product_top;
    private final String check_ssid;
    private final String spec;
    private final String channel;
    private final String pppoe;
    private final String heatmap;
    private final String dhcp;
    private final String delete_wifi;
    private final String wl_navi;
    private final String assist;
    private final String necplatforms;
    private final String mesh;
    private final String relay;
    private final String ipv6;
    private final String qa;

    /**
     * All twenty parameters are strings passed by position, so the compiler cannot catch two
     * swapped arguments. For example, getPppoe returns the tenth argument and getQa the twentieth.
     * Callers must follow this exact order, which is not the order of the getters below.
     */
    public ManualData(String users_manual, String support_top, String led, String quickweb, String format,
                      String product_top, String check_ssid, String spec, String channel, String pppoe,
                      String heatmap, String dhcp, String delete_wifi, String wl_navi, String assist,
                      String necplatforms, String mesh, String relay, String ipv6, String qa) {
        // Each check throws before any field is assigned, so a null anywhere leaves no half-built
        // object. An empty string, by contrast, passes and is stored as is.
        Intrinsics.checkNotNullParameter(users_manual, "users_manual");
        Intrinsics.checkNotNullParameter(support_top, "support_top");
        Intrinsics.checkNotNullParameter(led, "led");
        Intrinsics.checkNotNullParameter(quickweb, "quickweb");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(product_top, "product_top");
        Intrinsics.checkNotNullParameter(check_ssid, "check_ssid");
        Intrinsics.checkNotNullParameter(spec, "spec");
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(pppoe, "pppoe");
        Intrinsics.checkNotNullParameter(heatmap, "heatmap");
        Intrinsics.checkNotNullParameter(dhcp, "dhcp");
        Intrinsics.checkNotNullParameter(delete_wifi, "delete_wifi");
        Intrinsics.checkNotNullParameter(wl_navi, "wl_navi");
        Intrinsics.checkNotNullParameter(assist, "assist");
        Intrinsics.checkNotNullParameter(necplatforms, "necplatforms");
        Intrinsics.checkNotNullParameter(mesh, "mesh");
        Intrinsics.checkNotNullParameter(relay, "relay");
        Intrinsics.checkNotNullParameter(ipv6, "ipv6");
        Intrinsics.checkNotNullParameter(qa, "qa");
        // Strings are immutable and the fields are final, so nothing a caller does afterwards can
        // change the stored values.
        this.users_manual = users_manual;
        this.support_top = support_top;
        this.led = led;
        this.quickweb = quickweb;
        this.format = format;
        this.product_top = product_top;
        this.check_ssid = check_ssid;
        this.spec = spec;
        this.channel = channel;
        this.pppoe = pppoe;
        this.heatmap = heatmap;
        this.dhcp = dhcp;
        this.delete_wifi = delete_wifi;
        this.wl_navi = wl_navi;
        this.assist = assist;
        this.necplatforms = necplatforms;
        this.mesh = mesh;
        this.relay = relay;
        this.ipv6 = ipv6;
        this.qa = qa;
    }

    /**
     * Getters are listed alphabetically rather than in constructor order, and each returns the
     * stored string unchanged.
     */
    public final String getAssist() {
        return this.assist;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final String getCheck_ssid() {
        return this.check_ssid;
    }

    public final String getDelete_wifi() {
        return this.delete_wifi;
    }

    public final String getDhcp() {
        return this.dhcp;
    }

    public final String getFormat() {
        return this.format;
    }

    public final String getHeatmap() {
        return this.heatmap;
    }

    public final String getIpv6() {
        return this.ipv6;
    }

    public final String getLed() {
        return this.led;
    }

    public final String getMesh() {
        return this.mesh;
    }

    public final String getNecplatforms() {
        return this.necplatforms;
    }

    public final String getPppoe() {
        return this.pppoe;
    }

    public final String getProduct_top() {
        return this.product_top;
    }

    public final String getQa() {
        return this.qa;
    }

    public final String getQuickweb() {
        return this.quickweb;
    }

    public final String getRelay() {
        return this.relay;
    }

    public final String getSpec() {
        return this.spec;
    }

    public final String getSupport_top() {
        return this.support_top;
    }

    public final String getUsers_manual() {
        return this.users_manual;
    }

    public final String getWl_navi() {
        return this.wl_navi;
    }
}

/*
 * Immutable record of one product: its name, ID, a support string, the wifi_ver and wifi_band
 * lists, a wan_eth string and the ManualData for that product. TroubleData holds a list of these.
 * All seven values are checked for null in the constructor and stored in final fields that have
 * getters only.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class ProductData {
    private final ManualData manual;
    private final String productid;
    private final String productname;
    private final String support;
    private final String wan_eth;
    private final List<String> wifi_band;
    private final List<String> wifi_ver;

    /**
     * The two lists are stored as given, not copied, so later changes the caller makes to them
     * show through getWifi_ver and getWifi_band even though the fields are final. Null elements
     * inside the lists are not checked.
     */
    public ProductData(String productname, String productid, String support, List<String> wifi_ver, List<String> wifi_band, String wan_eth, ManualData manual) {
        Intrinsics.checkNotNullParameter(productname, "productname");
        Intrinsics.checkNotNullParameter(productid, "productid");
        Intrinsics.checkNotNullParameter(support, "support");
        Intrinsics.checkNotNullParameter(wifi_ver, "wifi_ver");
        Intrinsics.checkNotNullParameter(wifi_band, "wifi_band");
        Intrinsics.checkNotNullParameter(wan_eth, "wan_eth");
        Intrinsics.checkNotNullParameter(manual, "manual");
        this.productname = productname;
        this.productid = productid;
        this.support = support;
        this.wifi_ver = wifi_ver;
        this.wifi_band = wifi_band;
        this.wan_eth = wan_eth;
        this.manual = manual;
    }

    public final ManualData getManual() {
        return this.manual;
    }

    public final String getProductid() {
        return this.productid;
    }

    public final String getProductname() {
        return this.productname;
    }

    public final String getSupport() {
        return this.support;
    }

    public final String getWan_eth() {
        return this.wan_eth;
    }

    public final List<String> getWifi_band() {
        return this.wifi_band;
    }

    public final List<String> getWifi_ver() {
        return this.wifi_ver;
    }
}

package com.zenlabex.android.homenetworklink;

import P2.f;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class TroubleData {
    private final List<ProductData> productdata;
    private final String version;

    /**
     * productdata is kept as the same list the caller passed, so later changes to that list are
     * seen here.
     */
    public TroubleData(String version, List<ProductData> productdata) {
        f.e(version, "version");
        f.e(productdata, "productdata");
        this.version = version;
        this.productdata = productdata;
    }

    public final List<ProductData> getProductdata() {
        return this.productdata;
    }

    public final String getVersion() {
        return this.version;
    }
}

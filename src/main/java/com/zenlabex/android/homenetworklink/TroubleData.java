/*
 * Immutable top-level record pairing a version string with a list of ProductData entries. Both are
 * checked for null in the constructor. The list is stored as passed, so its contents can still
 * change through the caller's reference.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class TroubleData {
    private final List<ProductData> productdata;
    private final String version;

    public TroubleData(String version, List<ProductData> productdata) {
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(productdata, "productdata");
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

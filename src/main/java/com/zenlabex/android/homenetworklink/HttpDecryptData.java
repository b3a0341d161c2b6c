/*
 * Mutable holder for a request ID, a session ID and a nested HttpDecryptParamData, using the same
 * REQ_ID, SESSION_ID and PARAM names that the hash data classes write as JSON keys. It starts with
 * empty strings and a fresh, empty parameter object, and every setter rejects null, so the getters
 * never return null.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

@Keep
public final class HttpDecryptData {
    private HttpDecryptParamData PARAM = new HttpDecryptParamData();
    private String REQ_ID = "";
    private String SESSION_ID = "";

    public final HttpDecryptParamData getPARAM() {
        return this.PARAM;
    }

    public final String getREQ_ID() {
        return this.REQ_ID;
    }

    public final String getSESSION_ID() {
        return this.SESSION_ID;
    }

    public final void setPARAM(HttpDecryptParamData httpDecryptParamData) {
        Intrinsics.checkNotNullParameter(httpDecryptParamData, "<set-?>");
        this.PARAM = httpDecryptParamData;
    }

    public final void setREQ_ID(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.REQ_ID = str;
    }

    public final void setSESSION_ID(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.SESSION_ID = str;
    }
}

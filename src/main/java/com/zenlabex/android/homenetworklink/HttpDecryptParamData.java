/*
 * Mutable holder for four string parameters named like the PARAM1 to PARAM4 keys that
 * HttpPppoeSetHashData writes. Each starts as an empty string and each setter rejects null, so a
 * value that was never set reads back as an empty string rather than null.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

@Keep
public final class HttpDecryptParamData {
    private String PARAM1 = "";
    private String PARAM2 = "";
    private String PARAM3 = "";
    private String PARAM4 = "";

    public final String getPARAM1() {
        return this.PARAM1;
    }

    public final String getPARAM2() {
        return this.PARAM2;
    }

    public final String getPARAM3() {
        return this.PARAM3;
    }

    public final String getPARAM4() {
        return this.PARAM4;
    }

    public final void setPARAM1(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.PARAM1 = str;
    }

    public final void setPARAM2(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.PARAM2 = str;
    }

    public final void setPARAM3(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.PARAM3 = str;
    }

    public final void setPARAM4(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.PARAM4 = str;
    }
}

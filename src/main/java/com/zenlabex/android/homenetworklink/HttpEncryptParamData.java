/*
 * Mutable holder for an api string and a PPP user name and password, each starting empty. Every
 * setter throws on null, so callers can read the three getters without null checks, and an unset
 * field reads back as an empty string.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

@Keep
public final class HttpEncryptParamData {
    private String api = "";
    private String pppuser = "";
    private String ppppass = "";

    public final String getApi() {
        return this.api;
    }

    public final String getPpppass() {
        return this.ppppass;
    }

    public final String getPppuser() {
        return this.pppuser;
    }

    public final void setApi(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.api = str;
    }

    public final void setPpppass(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.ppppass = str;
    }

    public final void setPppuser(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.pppuser = str;
    }
}

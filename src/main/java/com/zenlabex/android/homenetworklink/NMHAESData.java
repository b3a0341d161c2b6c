/*
 * Mutable holder for six strings: a user and a pass, a gpid and gppw pair, an api value and a
 * server port. Each field starts as an empty string and each setter rejects null, so no getter
 * returns null.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

@Keep
public final class NMHAESData {
    private String user = "";
    private String pass = "";
    private String gpid = "";
    private String gppw = "";
    private String api = "";
    /**
     * The server port is kept as a string, so any parsing into a number happens outside this
     * class. An unset port reads back as an empty string.
     */
    private String svr_port = "";

    public final String getApi() {
        return this.api;
    }

    public final String getGpid() {
        return this.gpid;
    }

    public final String getGppw() {
        return this.gppw;
    }

    public final String getPass() {
        return this.pass;
    }

    public final String getSvr_port() {
        return this.svr_port;
    }

    public final String getUser() {
        return this.user;
    }

    public final void setApi(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.api = str;
    }

    public final void setGpid(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.gpid = str;
    }

    public final void setGppw(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.gppw = str;
    }

    public final void setPass(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.pass = str;
    }

    public final void setSvr_port(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.svr_port = str;
    }

    public final void setUser(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.user = str;
    }
}

/*
 * Mutable pair of a type string and an ID string, both starting empty. The setters reject null, so
 * an unset value reads back as an empty string rather than null.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

@Keep
public final class NMHNotificationData {
    private String type = "";
    private String id = "";

    public final String getId() {
        return this.id;
    }

    public final String getType() {
        return this.type;
    }

    public final void setId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.id = str;
    }

    public final void setType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.type = str;
    }
}

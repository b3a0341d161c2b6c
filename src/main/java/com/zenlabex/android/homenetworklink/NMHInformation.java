/*
 * Holds one information entry with a date, title, description, period and ID, and serializes it to
 * a flat JSON object keyed by those same lower-case names. Every value is checked for null in the
 * constructor and setters, so serialize can always put all five keys.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class NMHInformation {
    private String date;
    private String description;
    private String info_id;
    private String period;
    private String title;

    /**
     * Parameters run date, title, description, period, info_id, which differs from the field
     * declaration order. All are strings, so swapped arguments compile silently.
     */
    public NMHInformation(String date, String title, String description, String period, String info_id) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(period, "period");
        Intrinsics.checkNotNullParameter(info_id, "info_id");
        this.date = date;
        this.title = title;
        this.description = description;
        this.period = period;
        this.info_id = info_id;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getInfo_id() {
        return this.info_id;
    }

    public final String getPeriod() {
        return this.period;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Puts the keys in the order date, title, description, period, info_id. JSONObject writes a
     * slash as a backslash followed by a slash, so a description of "a/b" first comes out as
     * "a\/b", and the replace step turns it back into "a/b". The replace is case-sensitive.
     */
    public final String serialize() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("date", this.date);
        json.put("title", this.title);
        json.put("description", this.description);
        json.put("period", this.period);
        json.put("info_id", this.info_id);
        String result = json.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        // Undo JSONObject's escaping of forward slashes
        return StringsKt.replace(result, "\\/", "/", false);
    }

    public final void setDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.date = str;
    }

    public final void setDescription(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.description = str;
    }

    public final void setInfo_id(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.info_id = str;
    }

    public final void setPeriod(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.period = str;
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }
}

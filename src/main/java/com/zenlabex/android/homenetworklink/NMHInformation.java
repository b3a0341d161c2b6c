package com.zenlabex.android.homenetworklink;

import P2.f;

import W2.l_2;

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
     * The argument order (date, title, description, period, info_id) differs from the field
     * declaration order. All five are Strings, so mixing them up still compiles.
     */
    public NMHInformation(String date, String title, String description, String period, String info_id) {
        f.e(date, "date");
        f.e(title, "title");
        f.e(description, "description");
        f.e(period, "period");
        f.e(info_id, "info_id");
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
     * Keys are written in the order date, title, description, period, info_id. For a description
     * "a/b", toString() yields "a\/b", and the returned text has "a/b" again.
     */
    public final String serialize() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("date", this.date);
        json.put("title", this.title);
        json.put("description", this.description);
        json.put("period", this.period);
        json.put("info_id", this.info_id);
        String result = json.toString();
        f.d(result, "toString(...)");
        // Undo JSONObject's escaping of forward slashes
        return l_2.z0(result, "\\/", "/");
    }

    public final void setDate(String str) {
        f.e(str, "<set-?>");
        this.date = str;
    }

    public final void setDescription(String str) {
        f.e(str, "<set-?>");
        this.description = str;
    }

    public final void setInfo_id(String str) {
        f.e(str, "<set-?>");
        this.info_id = str;
    }

    public final void setPeriod(String str) {
        f.e(str, "<set-?>");
        this.period = str;
    }

    public final void setTitle(String str) {
        f.e(str, "<set-?>");
        this.title = str;
    }
}

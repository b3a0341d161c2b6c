package com.zenlabex.android.homenetworklink;

import P2.f;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body carrying only the request and session IDs.
 */
@Keep
public final class HttpNoParamHashData {
    private String reqId;
    private String sessionId;

    public HttpNoParamHashData(String reqId, String sessionId) {
        f.e(reqId, "reqId");
        f.e(sessionId, "sessionId");
        this.reqId = reqId;
        this.sessionId = sessionId;
    }

    public final String getReqId() {
        return this.reqId;
    }

    /**
     * Example: reqId "r" and sessionId "s" give {"REQ_ID":"r","SESSION_ID":"s"}, with no PARAM key
     * at all.
     */
    public final String serialize() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("REQ_ID", this.reqId);
        json.put("SESSION_ID", this.sessionId);
        String result = json.toString();
        f.d(result, "toString(...)");
        return result;
    }

    public final void setReqId(String str) {
        f.e(str, "<set-?>");
        this.reqId = str;
    }
}

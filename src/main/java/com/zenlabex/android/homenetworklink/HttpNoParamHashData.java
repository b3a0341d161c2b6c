/*
 * Holds a request ID and a session ID and serializes them as a flat JSON object with REQ_ID and
 * SESSION_ID and no PARAM entry. The session ID has no getter or setter, so it is fixed at
 * construction.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class HttpNoParamHashData {
    private String reqId;
    private String sessionId;

    public HttpNoParamHashData(String reqId, String sessionId) {
        Intrinsics.checkNotNullParameter(reqId, "reqId");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.reqId = reqId;
        this.sessionId = sessionId;
    }

    public final String getReqId() {
        return this.reqId;
    }

    /**
     * For reqId "7" and sessionId "s", the result holds only REQ_ID "7" and SESSION_ID "s".
     */
    public final String serialize() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("REQ_ID", this.reqId);
        json.put("SESSION_ID", this.sessionId);
        String result = json.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    public final void setReqId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.reqId = str;
    }
}

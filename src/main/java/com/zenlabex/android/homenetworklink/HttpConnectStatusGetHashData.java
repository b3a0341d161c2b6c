/*
 * Holds a request ID, a session ID and one parameter, and turns them into a JSON string. The top
 * level carries REQ_ID and SESSION_ID, plus a nested PARAM object with a single PARAM1 entry. The
 * constructor and every setter check their values for null, so the fields are never null and
 * serialize can always put them.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class HttpConnectStatusGetHashData {
    private String reqId;
    private String sessionId;
    private String param1;

    public HttpConnectStatusGetHashData(String reqId, String sessionId, String param1) {
        Intrinsics.checkNotNullParameter(reqId, "reqId");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(param1, "param1");
        this.reqId = reqId;
        this.sessionId = sessionId;
        this.param1 = param1;
    }

    public final String getParam1() {
        return this.param1;
    }

    public final String getReqId() {
        return this.reqId;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    /**
     * Builds the inner object first and nests it under PARAM. For reqId "7", sessionId "s" and
     * param1 "x", the result holds REQ_ID "7", SESSION_ID "s" and a PARAM object whose PARAM1 is
     * "x". JSONException is declared because of the put calls.
     */
    public final String serialize() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("PARAM1", this.param1);
        JSONObject json = new JSONObject();
        json.put("REQ_ID", this.reqId);
        json.put("SESSION_ID", this.sessionId);
        json.put("PARAM", param);
        String result = json.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    public final void setParam1(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.param1 = str;
    }

    public final void setReqId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.reqId = str;
    }

    public final void setSessionId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.sessionId = str;
    }
}

/*
 * Holds a request ID, a session ID and four parameters, and serializes them as JSON. REQ_ID and
 * SESSION_ID sit at the top level, and PARAM1 to PARAM4 sit inside a nested PARAM object. This is
 * the same layout as HttpConnectStatusGetHashData, with four parameters instead of one. All six
 * values are checked for null on construction and in every setter.
 */
package com.zenlabex.android.homenetworklink;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class HttpPppoeSetHashData {
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String reqId;
    private String sessionId;

    /**
     * All arguments are strings passed by position, so callers must keep the order reqId,
     * sessionId, then param1 to param4. Swapping two of them still compiles.
     */
    public HttpPppoeSetHashData(String reqId, String sessionId, String param1, String param2, String param3, String param4) {
        Intrinsics.checkNotNullParameter(reqId, "reqId");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(param1, "param1");
        Intrinsics.checkNotNullParameter(param2, "param2");
        Intrinsics.checkNotNullParameter(param3, "param3");
        Intrinsics.checkNotNullParameter(param4, "param4");
        this.reqId = reqId;
        this.sessionId = sessionId;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
    }

    public final String getParam1() {
        return this.param1;
    }

    public final String getParam2() {
        return this.param2;
    }

    public final String getParam3() {
        return this.param3;
    }

    public final String getParam4() {
        return this.param4;
    }

    public final String getReqId() {
        return this.reqId;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    /**
     * Fills the nested object first, then the outer one. With param1 to param4 set to "a", "b",
     * "c" and "d", the PARAM object holds PARAM1 "a" through PARAM4 "d", beside REQ_ID and
     * SESSION_ID.
     */
    public final String serialize() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("PARAM1", this.param1);
        param.put("PARAM2", this.param2);
        param.put("PARAM3", this.param3);
        param.put("PARAM4", this.param4);
        JSONObject json = new JSONObject();
        json.put("REQ_ID", this.reqId);
        json.put("SESSION_ID", this.sessionId);
        json.put("PARAM", param);
        String result = json.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Setters replace one value in place, so a later serialize call reflects the change.
     */
    public final void setParam1(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.param1 = str;
    }

    public final void setParam2(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.param2 = str;
    }

    public final void setParam3(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.param3 = str;
    }

    public final void setParam4(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.param4 = str;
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

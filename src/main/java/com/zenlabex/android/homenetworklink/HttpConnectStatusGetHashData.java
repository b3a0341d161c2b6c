package com.zenlabex.android.homenetworklink;

import P2.f;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class HttpConnectStatusGetHashData {
    private String reqId;
    private String sessionId;
    private String param1;

    public HttpConnectStatusGetHashData(String reqId, String sessionId, String param1) {
        f.e(reqId, "reqId");
        f.e(sessionId, "sessionId");
        f.e(param1, "param1");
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
     * Builds nested JSON whose key order follows the put calls, e.g. reqId "r", sessionId "s",
     * param1 "p" gives {"REQ_ID":"r","SESSION_ID":"s","PARAM":{"PARAM1":"p"}}.
     */
    public final String serialize() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("PARAM1", this.param1);
        JSONObject json = new JSONObject();
        json.put("REQ_ID", this.reqId);
        json.put("SESSION_ID", this.sessionId);
        json.put("PARAM", param);
        String result = json.toString();
        f.d(result, "toString(...)");
        return result;
    }

    public final void setParam1(String str) {
        f.e(str, "<set-?>");
        this.param1 = str;
    }

    public final void setReqId(String str) {
        f.e(str, "<set-?>");
        this.reqId = str;
    }

    public final void setSessionId(String str) {
        f.e(str, "<set-?>");
        this.sessionId = str;
    }
}

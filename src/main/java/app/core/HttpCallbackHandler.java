/*
 * Handles the result of one HTTP exchange on the given looper, keeping the request's parameters in
 * its fields so a follow-up request can be sent. The reply arrives as Bundle strings and bytes. An
 * encrypted binary reply is decrypted with cryptoKey and then either passed to the page or, when
 * it carries a SESSION_ID, used to rebuild, re-encrypt and resend the original request. A text
 * reply either drives the device probe sequence (support_if_get, then access_timer_url_get,
 * indexed by the activity's httpifSendCount) or goes to page script. A JSON reply is reshaped and
 * escaped first. An empty reply becomes an error for the page or advances the probe.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import app.network.AdpData;
import app.util.CryptoHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlabex.android.homenetworklink.HttpConnectStatusGetHashData;
import com.zenlabex.android.homenetworklink.HttpDecryptData;
import com.zenlabex.android.homenetworklink.HttpNoParamHashData;
import com.zenlabex.android.homenetworklink.HttpPppoeSetHashData;
import com.zenlabex.android.homenetworklink.MainActivity;
import com.zenlabex.android.homenetworklink.ConvertToInfoListType;
import com.zenlabex.android.homenetworklink.ConvertToTroubleListType;
import com.zenlabex.android.homenetworklink.NMHInformation;
import com.zenlabex.android.homenetworklink.TroubleData;

import helpers.RequestText;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpCallbackHandler extends Handler {
    public final MainActivity activity;
    public final String apiName;
    public final String baseUrl;
    public final String httpMethod;
    /**
     * The request body that was sent. For encrypted calls it holds the ciphertext as hex digits,
     * which are decoded below.
     */
    public final String param;
    public final Map headers;
    public final String user;
    public final String pass;
    /**
     * Used both to decrypt the reply and to encrypt a resent request.
     */
    public final String cryptoKey;

    public HttpCallbackHandler(
        MainActivity activity,
        String apiName,
        String baseUrl,
        String httpMethod,
        String param,
        Map headers,
        String user,
        String pass,
        String cryptoKey,
        Looper looper
    ) {
        super(looper);
        this.activity = activity;
        this.apiName = apiName;
        this.baseUrl = baseUrl;
        this.httpMethod = httpMethod;
        this.param = param;
        this.headers = headers;
        this.user = user;
        this.pass = pass;
        this.cryptoKey = cryptoKey;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // A missing key defaults to empty, which later means that kind of reply did not
            // arrive. A missing byte array is made empty in the same way.
            String xhrStr = msg.getData().getString("xhrStr", "");
            String responseMessage = msg.getData().getString("response_message", "");
            String responseJson = msg.getData().getString("response_json", "");
            byte[] binary = msg.getData().getByteArray("response_binary");
            if (binary == null) {
                binary = new byte[0];
            }

            // Several reply kinds can be present together. The binary, text and JSON blocks and
            // the final empty check each run independently, in that order.
            boolean noBinary = binary.length == 0;
            if (!noBinary) {
                String key = this.cryptoKey;
                String decrypted = CryptoHelper.decrypt(key, binary);
                // A SESSION_ID in the decrypted reply means the device issued a session. The
                // original request is then rebuilt with that session and resent instead of being
                // passed to the page.
                if (StringsKt.contains(decrypted, "SESSION_ID", false)) {
                    // decode the hex encoded request data
                    int index = 0;
                    // Each byte comes from two hex digits. For example, param "0aff" gives length
                    // 2 and the bytes 0x0a and 0xff, which is -1 as a signed byte. An odd trailing
                    // digit is dropped by the integer division.
                    int length = this.param.length() / 2;
                    byte[] requestBytes = new byte[length];
                    while (index < length) {
                        int offset = index * 2;
                        String substring = this.param.substring(offset, offset + 2);
                        requestBytes[index] = (byte)Integer.parseInt(substring, 16);
                        index++;
                    }
                    HttpDecryptData httpDecryptData = new Gson().fromJson(CryptoHelper.decrypt(key, requestBytes), HttpDecryptData.class);
                    String sessionId = new Gson().fromJson(decrypted, HttpDecryptData.class).getSESSION_ID();
                    String req_id = httpDecryptData.getREQ_ID();
                    // The hashed payload depends on the request id. PPPOE_SET keeps four
                    // parameters, CONNECT_STATUS_GET keeps one, and any other id keeps none. Each
                    // is paired with the new session id.
                    String serialize = Objects.equals(req_id, "PPPOE_SET")
                        ? new HttpPppoeSetHashData(
                            httpDecryptData.getREQ_ID(), sessionId, httpDecryptData.getPARAM().getPARAM1(), httpDecryptData.getPARAM().getPARAM2(),
                            httpDecryptData.getPARAM().getPARAM3(), httpDecryptData.getPARAM().getPARAM4()).serialize()
                        : Objects.equals(req_id, "CONNECT_STATUS_GET")
                            ? new HttpConnectStatusGetHashData(
                                httpDecryptData.getREQ_ID(), sessionId, httpDecryptData.getPARAM().getPARAM1()).serialize()
                            : new HttpNoParamHashData(httpDecryptData.getREQ_ID(), sessionId).serialize();

                    String generateRandomId = MainActivity.generateRandomId();
                    String requestApi = this.apiName;
                    String encrypted = new CryptoHelper(1).encrypt(serialize, generateRandomId, key);
                    Map map = this.headers;
                    // The request is resent only when headers were given. With null headers the
                    // session reply is dropped and nothing reaches the page.
                    if (map != null) {
                        this.activity.sendRequest(requestApi, this.baseUrl, this.httpMethod, encrypted, map, this.user, this.pass, "", 10, key);
                    }

                } else {
                    // A reply without a session goes to the page already decrypted.
                    this.activity.callJsHttp(this.apiName, decrypted, xhrStr);
                }
            }

            String api = this.apiName;
            int sendCount;
            // A text reply is parsed as a query string. A non-empty SESSION_ID means the request
            // must be repeated with it attached; otherwise the reply is routed by api name.
            if (!responseMessage.equals("")) {
                Map query_map = MainActivity.parseQueryString(responseMessage);
                String SESSION_ID = (String)query_map.get("SESSION_ID");
                if (SESSION_ID == null || SESSION_ID.equals("")) {
                    if (api.equals("info_request_api")) {
                        // Both strings are JSON-quoted so that quotes or line breaks inside them
                        // cannot break the script call. The third argument is left empty.
                        String format = String.format("NMHCallBackHttp( '%s', %s, '%s', %s );", api, JSONObject.quote(responseMessage), "", JSONObject.quote(xhrStr));
                        WebView webView = this.activity.webView;
                        webView.evaluateJavascript(format, null);
                    } else if (api.equals("support_if_get")) {
                        String DEVICE_TYPE = (String)MainActivity.parseQueryString(responseMessage).get("DEVICE_TYPE");
                        Log.d("HttpIf", "Handler [support_if_get] deviceType: " + DEVICE_TYPE);
                        if (DEVICE_TYPE != null) {
                            // Each field found is saved into the AdpData slot of the device being
                            // probed, at httpifSendCount. A missing field keeps its earlier value.
                            this.activity.adpDataArray[this.activity.httpifSendCount].deviceType = DEVICE_TYPE;
                        }
                        String SUPPORT_REQ = (String)MainActivity.parseQueryString(responseMessage).get("SUPPORT_REQ");
                        Log.d("HttpIf", "Handler [support_if_get] httpifsupportreq: " + SUPPORT_REQ);
                        if (SUPPORT_REQ != null) {
                            this.activity.adpDataArray[this.activity.httpifSendCount].supportReq = SUPPORT_REQ;
                        }
                        String ENC_SUPPORT_REQ = (String)MainActivity.parseQueryString(responseMessage).get("ENC_SUPPORT_REQ");
                        Log.d("HttpIf", "Handler [support_if_get] httpifencsupportreq: " + ENC_SUPPORT_REQ);
                        if (ENC_SUPPORT_REQ != null) {
                            this.activity.adpDataArray[this.activity.httpifSendCount].encSupportReq = ENC_SUPPORT_REQ;
                        }

                        // The follow-up URL is the same base with negotiate replaced by
                        // getparamcmd_no_auth. It is sent under the api name access_timer_url_get,
                        // which the next branch handles.
                        String apiUrl = StringsKt.replace(this.baseUrl, "negotiate", "getparamcmd_no_auth", false);
                        this.activity.sendRequest("access_timer_url_get", apiUrl, "POST", "REQ_ID=ACCESS_TIMER_URL_GET", null, "", "", "", 10, "");
                    } else {
                        if (api.equals("access_timer_url_get")) {
                            Log.d("HttpIf", "Handler [access_timer_url_get] httpifSendCount: " + this.activity.httpifSendCount + ", adpAtermCount: " + this.activity.adpAtermCount);
                            String ACCESS_TIMER_URL = (String)MainActivity.parseQueryString(responseMessage).get("ACCESS_TIMER_URL");
                            if (ACCESS_TIMER_URL != null) {
                                // An empty value, NG and NO_SUPPORT all mean no URL, so the slot
                                // keeps what it held.
                                if (!ACCESS_TIMER_URL.equals("") && !ACCESS_TIMER_URL.equals("NG") && !ACCESS_TIMER_URL.equals("NO_SUPPORT")) {
                                    Log.d("HttpIf", "accessTimerUrl: " + ACCESS_TIMER_URL);
                                    this.activity.adpDataArray[this.activity.httpifSendCount].accessTimerUrl = ACCESS_TIMER_URL;
                                }
                            }

                            // Advances to the next device. With adpAtermCount 3, counts 1 and 2
                            // probe the next device, and count 3 sends every slot to the page.
                            sendCount = this.activity.httpifSendCount + 1;
                            this.activity.httpifSendCount = sendCount;
                            if (sendCount >= this.activity.adpAtermCount) {
                                StringBuilder sb = new StringBuilder();
                                // Every slot is joined into a JSON array and the trailing comma is
                                // removed. An empty array gives "[]".
                                for (AdpData adpData : this.activity.adpDataArray) {
                                    sb.append(MainActivity.adpDataToJson(adpData));
                                    sb.append(",");
                                }
                                String adpJson = "[]";
                                if (sb.length() > 0) {
                                    sb.deleteCharAt(sb.length() - 1);
                                    adpJson = "[" + sb + "]";
                                }

                                this.activity.callJsAdp("adp_httpif_callback", adpJson);
                            } else {
                                this.activity.sendSupportIfGet(sendCount);
                            }
                        }
                        else {
                            // Any other api receives the raw reply wrapped as {"data": ...}.
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("data", responseMessage);
                            String JSONObjectStr = jSONObject.toString();
                            this.activity.callJsHttp(api, JSONObjectStr, xhrStr);
                        }
                    }
                } else {
                    String body = this.param;

                    // The original body is resent with the session id added, using a timeout
                    // argument of 60 rather than the 10 used elsewhere.
                    this.activity.sendRequest(api, this.baseUrl, this.httpMethod, RequestText.addSessionId(body, SESSION_ID), null, this.user, this.pass, "", 60, "");
                }
            }

            if (!responseJson.equals("")) {
                // xhrStr must be JSON with a getResponseHeader string, or a JSONException is
                // raised. A non-empty value replaces the activity's nmhToken.
                String responseHeader = new JSONObject(xhrStr).getString("getResponseHeader");
                if (responseHeader.length() > 0) {
                    this.activity.nmhToken = responseHeader;
                }


                String result;
                if (api.equals("info_request_api")) {
                    // The info list is serialized again item by item into an array: two items give
                    // [a,b], and an empty list gives [].
                    List<NMHInformation> list = (List)new Gson().fromJson(responseJson, TypeToken.get(new ConvertToInfoListType().getType()));
                    StringBuilder md = new StringBuilder();
                    md.append("[");

                    if (!list.isEmpty()) {
                        for (NMHInformation nmh : list) {
                            md.append(nmh.serialize());
                            md.append(",");
                        }
                        md.deleteCharAt(md.length() - 1);
                    }
                    md.append("]");
                    result = md.toString();
                } else if (api.equals("trouble_request_api")) {
                    try {
                        // Any parse or conversion failure sends the literal false instead of data.
                        String ftRes = new Gson().toJson((TroubleData)new Gson().fromJson(responseJson, TypeToken.get(new ConvertToTroubleListType().getType())));
                        result = ftRes;
                    } catch (Exception e) {
                        result = "false";
                    }
                } else {
                    result = responseJson;
                }

                // Backslashes are doubled before single quotes are escaped. In the reverse order,
                // the backslash added before each quote would itself be doubled, leaving the quote
                // unescaped.
                String escaped = StringsKt.replace(
                    StringsKt.replace(result, "\\", "\\\\", false),
                    "'",
                    "\\'",
                    false
                );
                this.activity.callJsHttp(api, escaped, xhrStr);
            }

            // This covers an exchange with no reply of any kind. A probe call still advances to
            // the next device, so one silent device does not stall the sequence. Every other api
            // gets {"data":"error"}.
            boolean noText = responseMessage.equals("") && responseJson.equals("");
            if (noText && binary.length == 0) {
                if (!api.equals("support_if_get") && !api.equals("access_timer_url_get")) {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("data", "error");
                    String JSONObjectStr2 = jSONObject2.toString();
                    this.activity.callJsHttp(api, JSONObjectStr2, xhrStr);

                } else {
                    sendCount = this.activity.httpifSendCount + 1;
                    this.activity.httpifSendCount = sendCount;
                    if (sendCount >= this.activity.adpAtermCount) {
                        StringBuilder sb2 = new StringBuilder();
                        for (AdpData adpData2 : this.activity.adpDataArray) {
                            sb2.append(MainActivity.adpDataToJson(adpData2));
                            sb2.append(",");
                        }
                        String adpJson2 = "[]";
                        if (sb2.length() > 0) {
                            sb2.deleteCharAt(sb2.length() - 1);
                            adpJson2 = "[" + sb2 + "]";
                        }

                        this.activity.callJsAdp("adp_httpif_callback", adpJson2);
                    } else {
                        this.activity.sendSupportIfGet(sendCount);
                    }
                }
            }

        } catch (JSONException e) {
            // JSON failures are rethrown unchecked, because handleMessage cannot declare checked
            // exceptions.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged.
        // The return type only lets callers write throw.
        throw (T) thrown;
    }
}

/*
 * Runs MainActivity's HTTP bridge against a local RouterHttpServer and checks the NMHCallBackHttp
 * JavaScript that carries each reply back to the page. The server records every request it
 * receives, which shows that the app sends each request twice, the second time with a session id.
 * The tests also feed HttpCallbackHandler canned replies directly and compare the request and
 * reply data classes with their JSON forms.
 */
package com.zenlabex.android.homenetworklink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import app.core.HttpCallbackHandler;
import app.util.CryptoHelper;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterHttpServer;

@RunWith(RobolectricTestRunner.class)
public class RouterHttpTest {
    private MainActivity main;
    private RouterHttpServer router;
    private String base;

    @Before
    public void start() throws Exception {
        main = AppHost.start();
        // The server key, router-key, is the same key the encrypted test uses to encrypt its
        // request and passes to sendHttpRequest. Each test starts its own server and stops it in
        // stop.
        router = new RouterHttpServer("router-key");
        base = "http://127.0.0.1:" + router.getPort();
    }

    @After
    public void stop() {
        router.stop();
    }

    /** The text between NMHCallBackHttp's first pair of single quotes after the api. */
    private static String data(String js) {
        // Moves past the four-character separator after the api name and stops at the separator
        // that opens the empty argument. For NMHCallBackHttp( 'a', 'X', '', ...) the result is X.
        int start = js.indexOf("', '") + 4;
        return js.substring(start, js.indexOf("', '',", start));
    }

    @Test
    public void textRequestIsResentWithItsSessionAndTheReplyReachesThePage() throws Exception {
        // The last argument is empty, so no key is given and the body goes out as plain text.
        AppHost.bridge(main.webView).sendHttpRequest("wan_get", base + "/cmd", "post", "REQ_ID=WAN_GET", "", "", "", 10, "");
        String js = AppHost.awaitJs(main, "NMHCallBackHttp( 'wan_get'");
        assertEquals("REQ_ID=WAN_GET&RESULT=OK", new JSONObject(data(js)).getString("data"));
        // The server receives two requests. The second is the original body resent with SESSION_ID
        // appended as sixteen lowercase hex digits.
        assertEquals(2, router.received.size());
        assertTrue(router.received.get(1).matches("/cmd REQ_ID=WAN_GET&SESSION_ID=[0-9a-f]{16}"));
    }

    @Test
    public void encryptedRequestIsRebuiltWithTheSessionPerRequestId() throws Exception {
        // Each pair is a REQ_ID and the number of PARAM entries expected in the resent body: four
        // for PPPOE_SET, one for CONNECT_STATUS_GET, and none for LAN_GET.
        String[][] cases = {{"PPPOE_SET", "4"}, {"CONNECT_STATUS_GET", "1"}, {"LAN_GET", "0"}};
        for (String[] c : cases) {
            router.received.clear();
            String request = "{\"REQ_ID\":\"" + c[0] + "\",\"SESSION_ID\":\"\",\"PARAM\":{\"PARAM1\":\"a\",\"PARAM2\":\"b\",\"PARAM3\":\"c\",\"PARAM4\":\"d\"}}";
            // The request is encrypted with a random id and router-key, and the resulting hex is
            // passed to the bridge as the body.
            String hex = new CryptoHelper(1).encrypt(request, MainActivity.generateRandomId(), "router-key");
            AppHost.bridge(main.webView).sendHttpRequest(c[0], base + "/enc", "POST", hex,
                    "{\"Content-Type\":\"application/octet-stream\"}", "", "", 10, "router-key");
            JSONObject reply = new JSONObject(data(AppHost.awaitJs(main, "NMHCallBackHttp( '" + c[0] + "'")));
            assertEquals("OK", reply.getString("RESULT"));
            // The server's record of the resent request is read as JSON after the "/enc " path
            // prefix.
            JSONObject resent = new JSONObject(router.received.get(1).substring("/enc ".length()));
            assertFalse(resent.getString("SESSION_ID").isEmpty());
            // A missing PARAM object counts as zero entries, which is what LAN_GET expects.
            assertEquals(Integer.parseInt(c[1]), resent.has("PARAM") ? resent.getJSONObject("PARAM").length() : 0);
        }
    }

    @Test
    public void infoListBecomesAJsonArrayAndItsTokenIsKept() throws Exception {
        // The info list reply reaches the page as a JSON array of two entries, numbered by info_id
        // from 1.
        AppHost.bridge(main.webView).sendHttpRequest("info_request_api", base + "/info_request_api", "POST", "count=2", "", "", "", 10, "");
        JSONArray list = new JSONArray(data(AppHost.awaitJs(main, "NMHCallBackHttp( 'info_request_api'")));
        assertEquals(2, list.length());
        assertEquals("2", list.getJSONObject(1).getString("info_id"));
        // The token sent with the reply is kept on the activity as nmhToken, here 64 characters
        // long.
        assertEquals(64, main.nmhToken.length());
    }

    /**
     * Builds the Message that HttpCallbackHandler reads: the reply under response_json, plus an
     * xhrStr JSON with status 200 and the token as getResponseHeader.
     */
    private void deliver(String api, String json, String header) {
        Bundle bundle = new Bundle();
        bundle.putString("response_json", json);
        bundle.putString("xhrStr", "{\"status\":200,\"getResponseHeader\":\"" + header + "\"}");
        Message message = new Message();
        message.setData(bundle);
        // The message is handled at once on the calling thread, so no network is involved.
        new HttpCallbackHandler(main, api, base, "POST", "", null, "", "", "", Looper.getMainLooper()).handleMessage(message);
    }

    @Test
    public void replyRules() throws Exception {
        // An empty header leaves nmhToken unchanged. A trouble_request_api reply that is a bare
        // array reaches the page as false.
        main.nmhToken = "kept";
        deliver("trouble_request_api", "[1]", "");
        assertEquals("false", data(AppHost.lastJs(main)));
        assertEquals("kept", main.nmhToken);
        // A non-empty header replaces the token. A single quote in the reply is escaped as \' so
        // it cannot close the quoted argument in the JavaScript call.
        deliver("other_api", "{\"a\":\"it's\"}", "fresh");
        assertEquals("{\"a\":\"it\\'s\"}", data(AppHost.lastJs(main)));
        assertEquals("fresh", main.nmhToken);
        // An empty reply reaches the page as {"data":"error"}.
        deliver("other_api", "", "");
        assertEquals("{\"data\":\"error\"}", data(AppHost.lastJs(main)));
    }

    @Test
    public void dataClassesSerializeAndParse() throws Exception {
        // Each class writes REQ_ID and SESSION_ID, then a PARAM object whose size is set by the
        // class, or no PARAM at all. The slash in a/b stays unescaped.
        assertEquals("{\"REQ_ID\":\"r\",\"SESSION_ID\":\"s\",\"PARAM\":{\"PARAM1\":\"a\",\"PARAM2\":\"b\",\"PARAM3\":\"c\",\"PARAM4\":\"d\"}}",
                new HttpPppoeSetHashData("r", "s", "a", "b", "c", "d").serialize());
        assertEquals("{\"REQ_ID\":\"r\",\"SESSION_ID\":\"s\",\"PARAM\":{\"PARAM1\":\"p\"}}", new HttpConnectStatusGetHashData("r", "s", "p").serialize());
        assertEquals("{\"REQ_ID\":\"r\",\"SESSION_ID\":\"s\"}", new HttpNoParamHashData("r", "s").serialize());
        assertEquals("{\"date\":\"d\",\"title\":\"t\",\"description\":\"a/b\",\"period\":\"p\",\"info_id\":\"1\"}",
                new NMHInformation("d", "t", "a/b", "p", "1").serialize());
        // Fields missing from the JSON read back as defaults: SESSION_ID becomes an empty string
        // rather than null.
        HttpDecryptData decrypted = new Gson().fromJson("{\"REQ_ID\":\"X\",\"PARAM\":{\"PARAM2\":\"two\"}}", HttpDecryptData.class);
        assertEquals("X", decrypted.getREQ_ID());
        assertEquals("", decrypted.getSESSION_ID());
        assertEquals("two", decrypted.getPARAM().getPARAM2());
        NMHNotificationData notification = new Gson().fromJson("{\"type\":\"ndc\",\"id\":\"9\"}", NMHNotificationData.class);
        assertEquals("9", notification.getId());
        TroubleData trouble = new Gson().fromJson("{\"version\":\"2\",\"productdata\":[{\"productname\":\"R\",\"wifi_band\":[\"5GHz\"],"
                + "\"manual\":{\"qa\":\"q\"}}]}", TroubleData.class);
        ProductData product = trouble.getProductdata().get(0);
        assertEquals(List.of("5GHz"), product.getWifi_band());
        assertEquals("q", product.getManual().getQa());
    }
}

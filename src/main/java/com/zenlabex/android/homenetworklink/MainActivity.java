/*
 * Hosts the WebView page and connects it to native features. The page calls PageBridge to start
 * HTTP requests, the router search, Wi-Fi scans, preference access, biometrics and screenshots.
 * Every outcome returns through callJs as a named JavaScript function call run on the UI thread.
 * The router search has two stages: startRouterSearch sends a UDP search through AdpInterface,
 * then handleAdpHttpifResult stores the found devices in adpDataArray and sends the first
 * negotiate request. Two timers track usage and periodic sending, and the network callback
 * registered in onCreate is removed in onDestroy.
 */
package com.zenlabex.android.homenetworklink;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import activityresult.ResultLauncher;

import androidx.biometric.BiometricPrompt;

import app.core.ActivityChromeClient;
import app.core.ActivityTimerTask;
import app.core.ActivityWebViewClient;
import app.core.BiometricAuthCallback;
import app.core.CallbackDispatcher;
import app.core.DialogPositiveListener;
import app.core.DispatchTask;
import app.core.HttpCallbackHandler;
import app.core.HttpRequest;
import app.core.ImageSaver;
import app.core.InstanceProvider;
import app.core.NoOpDialogListener;
import app.core.PrefKey;
import app.core.ResourceType;
import app.core.SecurePrefs;
import app.core.ToggleCallback;
import app.core2.AppVisorSession;
import app.network.AdpData;
import app.network.AdpInterface;
import app.wifi.WifiMonitor;

import com.google.gson.Gson;

import config.AdpConfig;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import protocol.UdpHeader;

import pushutil.PushSetup;

import wifi.WifiManagerHelper;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import kotlin.jvm.functions.Function1;

/**
 * The app's one screen: a WebView page that reaches the app through PageBridge and receives each
 * result as a JavaScript call.
 */
public final class MainActivity extends e.h_2 {
    /**
     * This is the base of every page load. onCreate appends the push query to it, and
     * resolveStartUrl appends #section.
     */
    public static final String PAGE_URL = "file:///android_asset/index.html";
    /** In-app links name a page section by its resource type, as app://top. */
    public static final String APP_SCHEME = "app";
    /** Minutes of use are counted on these sections only. */
    public static final ResourceType[] TRACKING_PAGES = {ResourceType.RESOURCE_TOP, ResourceType.RESOURCE_INFO_LIST};
    /**
     * Both timers first fire one period after starting and then once per period, because schedule
     * gets the same value for delay and period.
     */
    public static final long USAGE_PERIOD_MS = 60_000L;
    public static final long SEND_PERIOD_MS = 60_000L;

    /** Where a router search goes: settings, pointed at this machine by tests. */
    public static String adpAddress = "255.255.255.255";
    /**
     * Copied into UdpHeader.port for each search.
     */
    public static int adpPort = 10000;
    /** Port of a found router's HTTP interface; 80 leaves the URL without a port. */
    public static int httpifPort = 80;
    /** What the phone says of itself in a router search, and the router type it looks for. */
    public static final String TERM_TYPE = "0x00000001";
    public static final String CONNECT_MODE = "1";
    public static final String TARGET_TERM_TYPE = "0x80000001";
    /**
     * Written into UdpHeader.type by startRouterSearch.
     */
    public static final int UDP_TYPE_SEARCH = 1;
    /** The Wi-Fi details and scan need location, notifications need POST_NOTIFICATIONS. */
    public static final int PERMISSIONS_REQUEST = 1;

    public final Logger logger = new Logger(0);
    public WebView webView;
    public ValueCallback<Uri[]> filePathCallback;
    public ResultLauncher fileChooserLauncher;

    public Timer usageTimer;
    /**
     * Set to the wall-clock time in milliseconds when the usage timer starts.
     */
    public long usageTime;
    public Timer sendTimer;
    public long lastActiveTime;
    public long lastSendTime;
    /** Send-timer tick counter, see ActivityTimerTask. */
    public int sendTimerCount = 1;

    public String nmhToken = "";
    public AdpInterface adpInterface;
    /**
     * Starts empty rather than null. Every search result replaces it, with a new empty array when
     * no device was found.
     */
    public AdpData[] adpDataArray = new AdpData[0];
    /**
     * Holds the number of devices in the current result. It is set, together with resetting
     * httpifSendCount to 0, before the first negotiate request.
     */
    public int adpAtermCount;
    public int httpifSendCount;

    public WifiMonitor wifiMonitor;
    public WifiManagerHelper wifiHelper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A channel must exist before notifications can be posted to it. Creating a channel again
        // with the same id does not duplicate it, so this can run on every create.
        createNotificationChannels();
        PushSetup.start(this, MainActivity.class, getString(R.string.app_name));
        // Asked on every create. The answers come back tagged with PERMISSIONS_REQUEST.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS}, PERMISSIONS_REQUEST);
        fileChooserLauncher = registerForActivityResult(new CallbackDispatcher(0, this));
        webView = new WebView(this);
        // The page runs on script, and the NativeApp bridge below can only be reached from script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setWebChromeClient(new ActivityChromeClient(this));
        // Exposed to the page as window.NativeApp. Only the @JavascriptInterface methods of
        // PageBridge can be called from it.
        webView.addJavascriptInterface(new PageBridge(this), "NativeApp");
        setContentView(webView);
        // A launch from a tapped notification passes its ndc_id into this first load as a query
        // string. Later taps on a page that is already loaded go through onNewIntent instead.
        webView.loadUrl(PAGE_URL + pushQuery(getIntent()));

        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        wifiMonitor = new WifiMonitor((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE),
                connectivityManager, this);
        // Registered here and unregistered in onDestroy with the same callback object, which
        // wifiMonitor keeps.
        connectivityManager.registerNetworkCallback(wifiMonitor.networkRequest, wifiMonitor.networkCallback);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // created the activity.
        setIntent(intent);
        if (intent.hasExtra("ndc_id")) {
            // JSONObject.quote turns the id into a double-quoted literal, so quotes and
            // backslashes in it stay inside the string. push_call defaults to 0.
            callJs("pushCall(" + JSONObject.quote(intent.getStringExtra("ndc_id")) + ", "
                    + intent.getIntExtra("push_call", 0) + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate, which always sets wifiMonitor.
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(wifiMonitor.networkCallback);
        // The timers exist only after startUsageTimer or startSendTimer has run, hence the null
        // checks. cancel ends each timer's background thread.
        if (usageTimer != null) {
            usageTimer.cancel();
        }
        if (sendTimer != null) {
            sendTimer.cancel();
        }
        super.onDestroy();
    }

    /** The channels that MyFirebaseMessagingService posts to. */
    private void createNotificationChannels() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("wireless_client_connected",
                getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel("appvisor_default_notification_channel",
                getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /** A tapped push notification opens the page with its ndc_id and push_call. */
    private static String pushQuery(Intent intent) {
        if (intent == null || !intent.hasExtra("ndc_id")) {
            return "";
        }
        // Uri.encode keeps characters such as & or # from splitting the query. For example, id a&b
        // with push_call 2 gives ?ndc_id=a%26b&push_call=2.
        return "?ndc_id=" + Uri.encode(intent.getStringExtra("ndc_id")) + "&push_call=" + intent.getIntExtra("push_call", 0);
    }

    /** Runs a JavaScript call on the page, from any thread. */
    public void callJs(String script) {
        // evaluateJavascript must run on the UI thread, and runOnUiThread lets bridge and network
        // threads call this method. The null callback discards whatever the script returns.
        runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }

    // ---- links and timers -------------------------------------------------------------------

    private static String pageName(ResourceType type) {
        // RESOURCE_TOP becomes top: the prefix is cut off and the rest is lower-cased with
        // Locale.ROOT, so the result does not depend on the device language. A constant name
        // shorter than the prefix would throw StringIndexOutOfBoundsException.
        return type.name().substring("RESOURCE_".length()).toLowerCase(Locale.ROOT);
    }

    /** The section a URL shows: the host of an app:// link, or the fragment of the page URL. */
    private static String sectionOf(String url) {
        Uri uri = Uri.parse(url);
        String section = APP_SCHEME.equals(uri.getScheme()) ? uri.getHost() : uri.getFragment();
        // Uri returns null for a missing part. Turning null into "" lets callers compare with
        // equals directly.
        return section == null ? "" : section;
    }

    /**
     * Returns true only for the TRACKING_PAGES sections, whichever of the two URL forms names
     * them.
     */
    public boolean isTrackingPage(String url) {
        String section = sectionOf(url);
        for (ResourceType type : TRACKING_PAGES) {
            if (pageName(type).equals(section)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An app:// link that names a section becomes the page URL of that section; any other URL
     * gives "" and loads as it is.
     */
    public String resolveStartUrl(String url) {
        if (!APP_SCHEME.equals(Uri.parse(url).getScheme())) {
            return "";
        }
        String section = sectionOf(url);
        for (ResourceType type : ResourceType.values()) {
            if (pageName(type).equals(section)) {
                return PAGE_URL + "#" + section;
            }
        }
        return "";
    }

    public void startUsageTimer() {
        // The start time is recorded before the first tick, which comes one USAGE_PERIOD_MS later.
        usageTime = System.currentTimeMillis();
        usageTimer = new Timer();
        // Uses the same task class as startSendTimer, told apart by the second argument: 0 here, 1
        // there.
        usageTimer.schedule(new ActivityTimerTask(this, 0), USAGE_PERIOD_MS, USAGE_PERIOD_MS);
    }

    public void startSendTimer() {
        sendTimer = new Timer();
        sendTimer.schedule(new ActivityTimerTask(this, 1), SEND_PERIOD_MS, SEND_PERIOD_MS);
    }

    public boolean isWifiConnected() {
        ConnectivityManager manager = getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // With no active network, getNetworkCapabilities yields no capabilities, and that counts
        // as not on Wi-Fi.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Hands the user data to the analytics session, only when the user agreed. */
    public void sendAppVisorUserData() {
        if (!SecurePrefs.getBooleanPref(this, PrefKey.USERDATA_GET_AGREE)) {
            return;
        }
        // The provider's result is cast, so it must be an AppVisorSession or a ClassCastException
        // follows.
        AppVisorSession session = (AppVisorSession) InstanceProvider.INSTANCE.invoke();
        // Property group 1 carries the stored active-minutes count as decimal text.
        session.setUserPropertyGroup(1, String.valueOf(SecurePrefs.getIntPref(this, PrefKey.ACTIVE_MINUTES)));
        session.sendUserProperties();
    }

    // ---- alerts and biometrics --------------------------------------------------------------

    public void showAlert(String message) {
        // The OK button's listener does nothing, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", new NoOpDialogListener()).show();
    }

    public void showBiometricsDialog() {
        // Both buttons use the same listener class, told apart by 0 for OK and 1 for Cancel.
        new AlertDialog.Builder(this)
                .setMessage("Use biometric login?")
                .setPositiveButton("OK", new DialogPositiveListener(this, 0))
                .setNegativeButton("Cancel", new DialogPositiveListener(this, 1))
                .show();
    }

    public void startBiometricAuth(Function1<Object, Object> callback) {
        new BiometricPrompt(this, new BiometricAuthCallback(callback))
                .authenticate(getString(R.string.app_name), "Cancel");
    }

    public void applyBiometricsLogin(int result) {
        // The integer is spliced in as a number literal. For example, 1 gives
        // biometricsLoginCallback(1).
        callJs("biometricsLoginCallback(" + result + ")");
    }

    public static void applyToggleResult(MainActivity activity, int result) {
        activity.callJs("toggleCallback(" + result + ")");
    }

    public void sendBiometricsUse(int use) {
        callJs("biometricsUseCallback(" + use + ")");
    }

    // ---- HTTP requests to the router --------------------------------------------------------

    /**
     * Sends a request off the main thread; its reply reaches an HttpCallbackHandler on the main
     * looper. contentType, when not empty, stands for the headers' Content-Type.
     */
    public void sendRequest(String api, String url, String method, String param, Map headers, String user,
                            String pass, String contentType, int timeoutSeconds, String cryptoKey) {
        // The handler is bound to the main looper, so its work runs on the UI thread whichever
        // thread delivers the reply.
        HttpCallbackHandler handler = new HttpCallbackHandler(this, api, url, method, param, headers, user, pass,
                cryptoKey, Looper.getMainLooper());
        HttpRequest request = new HttpRequest(url, method, param, headers, user, pass, handler);
        request.timeoutSeconds = timeoutSeconds;
        // An explicit contentType takes priority over a Content-Type entry in headers. With
        // neither, the request keeps its own default. contentType must not be null, since isEmpty
        // would throw.
        if (!contentType.isEmpty()) {
            request.contentType = contentType;
        } else if (headers != null && headers.get("Content-Type") != null) {
            request.contentType = (String) headers.get("Content-Type");
        }
        // execute runs on this new thread, so blocking on the network does not stall the UI.
        // DispatchTask runs on the same thread once execute has returned.
        new Thread(() -> {
            request.execute();
            new DispatchTask(0, request).run();
        }).start();
    }

    public void callJsHttp(String api, String data, String xhrStr) {
        // xhrStr becomes a double-quoted literal through JSONObject.quote, while api and data go
        // inside single quotes as given. For example, api x, data y and xhrStr z give
        // NMHCallBackHttp( 'x', 'y', '', "z" );
        callJs(String.format("NMHCallBackHttp( '%s', '%s', '', %s );", api, data, JSONObject.quote(xhrStr)));
    }

    /** "a=1&b=2" gives {a=1, b=2}; a pair without "=" maps to "". */
    public static Map<String, String> parseQueryString(String query) {
        // LinkedHashMap keeps the query order. A repeated key keeps its first position but takes
        // the last value.
        Map<String, String> map = new LinkedHashMap<>();
        // split drops trailing empty pieces, so a=1& yields only a=1. An empty query still yields
        // one piece, which maps "" to "".
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) {
                map.put(pair, "");
            } else {
                // Splits at the first '=' only, so k=a=b maps k to a=b. Values are not
                // URL-decoded.
                map.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return map;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** 16 random hex digits. */
    public static String generateRandomId() {
        // %016x pads with zeros and prints a negative long in two's complement, so the result is
        // always 16 lower-case digits. For example, 255 gives 00000000000000ff.
        return String.format("%016x", RANDOM.nextLong());
    }

    // ---- router search ----------------------------------------------------------------------

    public void startRouterSearch() {
        // This field is static, so AdpInterface reaches whichever activity started the latest
        // search.
        AdpInterface.mainActivity = this;
        // One AdpInterface is kept across searches, and cancelSearch sets the cancelled flag on
        // it.
        if (adpInterface == null) {
            adpInterface = new AdpInterface();
        }
        UdpHeader header = new UdpHeader();
        header.type = UDP_TYPE_SEARCH;
        header.port = adpPort;
        header.address = adpAddress;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The IPv4 address comes packed in an int with the first octet in the lowest byte.
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        AdpConfig config = new AdpConfig();
        // The octets are read from the low byte upward, so 0x0101A8C0 gives 192.168.1.1. The &
        // 0xff after each shift also removes sign bits, so the arithmetic >> is enough for the top
        // byte.
        config.ipv4Address = String.format(Locale.ROOT, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
        config.mac = wifiManager.getConnectionInfo().getMacAddress();
        // Any character that is not a letter, digit, _ or - becomes _. For example, Phone X1 (5G)
        // gives Phone_X1__5G_.
        config.nickname = android.os.Build.MODEL.replaceAll("[^A-Za-z0-9_-]", "_");
        config.termType = TERM_TYPE;
        config.connectMode = CONNECT_MODE;
        try {
            // If the package info cannot be found, the version is sent empty rather than stopping
            // the search.
            config.utilityVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            config.utilityVer = "";
        }
        config.target = TARGET_TERM_TYPE;
        // A non-zero result means the search did not start, and the page gets that code through
        // adp_callback right away. On 0 nothing is sent to the page here.
        int result = adpInterface.startUdp(header, config, true);
        if (result != 0) {
            callJsAdp("adp_callback", String.valueOf(result));
        }
    }

    /** The search ended: code 3 with the devices found, or the cancel code -7. */
    public void handleAdpHttpifResult(Message msg) {
        // A null message and a bundle without res_data both count as no devices.
        Parcelable[] devices = msg == null ? null : msg.getData().getParcelableArray("res_data");
        if (devices == null || devices.length == 0) {
            adpDataArray = new AdpData[0];
            // The page gets an empty JSON array. Clearing the stored array leaves no device from
            // an earlier search indexed.
            callJsAdp("adp_httpif_callback", "[]");
            return;
        }
        adpDataArray = new AdpData[devices.length];
        for (int i = 0; i < devices.length; i++) {
            // Copied one by one because the bundle's Parcelable[] cannot be cast to AdpData[] as a
            // whole. An element of another type throws ClassCastException.
            adpDataArray[i] = (AdpData) devices[i];
        }
        adpAtermCount = devices.length;
        httpifSendCount = 0;
        // Only the first device is asked here, after the counters are set for the current list.
        sendSupportIfGet(0);
    }

    /** Any other search result is an error code for the page; without a message it is -2. */
    public void handleAdpResult(Message msg) {
        // A bundle without res_code yields 0.
        int code = msg == null ? -2 : msg.getData().getInt("res_code");
        callJsAdp("adp_callback", String.valueOf(code));
    }

    /** Asks the device at index which HTTP interface requests it supports. */
    public void sendSupportIfGet(int index) {
        String url = adpDataArray[index].webUrl + (httpifPort == 80 ? "" : ":" + httpifPort) + "/negotiate";
        // Sends a form body with no headers, credentials, content type or key, a 10-second
        // timeout, and the api name support_if_get.
        sendRequest("support_if_get", url, "POST", "REQ_ID=SUPPORT_IF_GET", null, "", "", "", 10, "");
    }

    /**
     * Keys are the lower-cased field names, and termType is left out. JSONObject.put with a null
     * value removes the key, so null fields are missing from the JSON.
     */
    public static String adpDataToJson(AdpData adpData) {
        try {
            JSONObject json = new JSONObject();
            json.put("ipv4address", adpData.ipv4Address);
            json.put("mac", adpData.mac);
            json.put("mainmac", adpData.mainMac);
            json.put("nickname", adpData.nickname);
            json.put("productname", adpData.productName);
            json.put("atermmode", adpData.atermMode);
            json.put("weburl", adpData.webUrl);
            json.put("httpifver", adpData.httpifVer);
            json.put("atermver", adpData.atermVer);
            json.put("newatermver", adpData.newAtermVer);
            json.put("nmhsupport", adpData.nmhSupport);
            json.put("nmhgroupjoin", adpData.nmhGroupJoin);
            json.put("nmhgpid", adpData.nmhGpid);
            json.put("meshtype", adpData.meshType);
            json.put("iperfsupport", adpData.iperfSupport);
            json.put("weburl001", adpData.webUrl001);
            json.put("devicetype", adpData.deviceType);
            json.put("supportreq", adpData.supportReq);
            json.put("encsupportreq", adpData.encSupportReq);
            json.put("accesstimerurl", adpData.accessTimerUrl);
            return json.toString();
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, and fixed names with string
            // values cause neither.
            throw new IllegalStateException(e);
        }
    }

    public void callJsAdp(String name, String json) {
        // json is spliced in as JavaScript source, so it must be a valid expression such as a
        // number, [] or an object.
        callJs(name + "(" + json + ")");
    }

    // ---- Wi-Fi ------------------------------------------------------------------------------

    public void sendWifiConfig(String json) {
        // A null config reaches the page as a JavaScript null argument.
        callJs("setWifiConfig(" + (json == null ? "null" : json) + ")");
    }

    public void requestScanResults() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns the results of the most recent scan, which may be an empty list. No new scan is
        // started here.
        List<ScanResult> results = wifiManager.getScanResults();
        JSONArray array = new JSONArray();
        try {
            for (ScanResult result : results) {
                JSONObject json = new JSONObject();
                json.put("ssid", result.SSID);
                json.put("bssid", result.BSSID);
                // level is in dBm and frequency in MHz, as ScanResult reports them.
                json.put("level", result.level);
                json.put("frequency", result.frequency);
                json.put("encryption", WifiMonitor.getSecurityType(result).label);
                array.put(json);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // JSONArray.toString gives compact JSON, which is placed in the call as an array literal.
        callJs("wifiScanCallback(" + array + ")");
    }

    /**
     * The page's only way into the app. Calls arrive on the WebView's bridge thread; results go
     * back as return values or JavaScript calls.
     */
    public static final class PageBridge {
        public final MainActivity activity;

        public PageBridge(MainActivity activity) {
            this.activity = activity;
        }

        /** headersJson is a JSON object of request headers, or "". */
        @JavascriptInterface
        public void sendHttpRequest(String api, String url, String method, String param, String headersJson,
                                    String user, String pass, int timeoutSeconds, String cryptoKey) {
            // An empty string means no headers. Otherwise Gson fills a Map using the Type from
            // JsonMainCmdAnalyzeType1, and malformed JSON throws back into the bridge call. null
            // is not accepted.
            Map headers = headersJson.isEmpty() ? null
                    : (Map) new Gson().fromJson(headersJson, new JsonMainCmdAnalyzeType1().getType());
            // Passes "" as contentType, so a Content-Type entry in the headers, if present,
            // decides.
            activity.sendRequest(api, url, method, param, headers, user, pass, "", timeoutSeconds, cryptoKey);
        }

        @JavascriptInterface
        public void searchRouter() {
            activity.startRouterSearch();
        }

        @JavascriptInterface
        public void cancelSearch() {
            // Before the first search no interface exists, so cancelling then does nothing.
            if (activity.adpInterface != null) {
                activity.adpInterface.cancelled = true;
            }
        }

        @JavascriptInterface
        public void scanWifi() {
            // A previous helper gets onScanCompleted before it is replaced by a new one that
            // starts its own scan.
            if (activity.wifiHelper != null) {
                activity.wifiHelper.onScanCompleted();
            }
            activity.wifiHelper = new WifiManagerHelper(activity);
            activity.wifiHelper.startScan();
        }

        @JavascriptInterface
        public String getStringByKey(String key) {
            return SecurePrefs.getStringByKey(activity, key);
        }

        @JavascriptInterface
        public void putStringPref(String key, String value) {
            SecurePrefs.putStringPref(activity, key, value);
        }

        @JavascriptInterface
        public void removePref(String key) {
            SecurePrefs.removePref(activity, key);
        }

        @JavascriptInterface
        public void saveAgreeFlag(boolean agree) {
            SecurePrefs.saveAgreeFlag(activity, agree);
        }

        /** Only the keys in SecurePrefs.userKeys are kept encrypted; others read as "". */
        @JavascriptInterface
        public String getEncryptedString(String key) {
            PrefKey prefKey = userKey(key);
            // Any name outside SecurePrefs.userKeys reads as "" and does not throw.
            return prefKey == null ? "" : SecurePrefs.getEncryptedString(activity, prefKey);
        }

        @JavascriptInterface
        public boolean putEncryptedString(String key, String value) {
            PrefKey prefKey = userKey(key);
            if (prefKey != null) {
                SecurePrefs.putEncryptedString(activity, prefKey, value);
            }
            // Tells the page whether the key was accepted. false means nothing was stored.
            return prefKey != null;
        }

        private static PrefKey userKey(String key) {
            // Matches the exact, case-sensitive enum constant name. Each element is cast, so
            // userKeys must hold only PrefKey values.
            for (Object userKey : SecurePrefs.userKeys) {
                if (((PrefKey) userKey).name().equals(key)) {
                    return (PrefKey) userKey;
                }
            }
            return null;
        }

        @JavascriptInterface
        public void askBiometricsLogin() {
            // Bridge calls arrive off the main thread, and the dialog has to be built on it.
            activity.runOnUiThread(activity::showBiometricsDialog);
        }

        @JavascriptInterface
        public void toggleBiometrics() {
            // The prompt is started on the main thread, and ToggleCallback receives its outcome.
            activity.runOnUiThread(() -> activity.startBiometricAuth(new ToggleCallback(activity, 1)));
        }

        @JavascriptInterface
        public void saveImage(String fileName) {
            // The capture starts on the UI thread. The lambda forwards its argument to the page,
            // so a true outcome gives imageSaveCallback(true).
            activity.runOnUiThread(() -> new ImageSaver(activity).save(activity.getWindow(), fileName,
                    saved -> activity.callJs("imageSaveCallback(" + saved + ")")));
        }
    }
}

/*
 * Exercises MainActivity's WebView wiring: the WebViewClient's link routing and the timers it
 * starts, the WebChromeClient's alert and file chooser, the timer tasks that count active minutes
 * and send usage data, and the bridge's image saving. Every test gets a fresh activity from
 * AppHost.start. Most tests call the clients the WebView already holds, reached through
 * Robolectric shadows, instead of loading real pages.
 */
package com.zenlabex.android.homenetworklink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import app.core.ActivityTimerTask;
import app.core.ImageSaveCallback;
import app.core.ImageSaver;
import app.core.PrefKey;
import app.core.SecurePrefs;
import app.core2.AppVisorSession;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        main = AppHost.start();
    }

    /**
     * Hands the URL to the installed client as a main-frame GET with a user gesture, as a tap
     * would. The result is true when the app handled the link itself and false when the WebView
     * should load it.
     */
    private boolean follow(String url) {
        WebViewClient client = shadowOf(main.webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(main.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    @Test
    public void linksOpenOutsideOrStartTimersAndLoadTheResolvedSection() {
        // A web link outside the app goes to another app through ACTION_VIEW and starts no send
        // timer.
        assertTrue(follow("https://example.org/help"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(main.sendTimer);

        assertTrue(follow("app://top"));
        assertNotNull(main.usageTimer);
        assertNotNull(main.sendTimer);
        assertEquals(MainActivity.PAGE_URL + "#top", shadowOf(main.webView).getLastLoadedUrl());

        // A link to the page's own login section is left to the WebView. It stops the usage timer
        // and zeroes usageTime, while the send timer keeps running.
        assertFalse(follow(MainActivity.PAGE_URL + "#login"));
        assertNull(main.usageTimer);
        assertEquals(0L, main.usageTime);
        assertNotNull(main.sendTimer);
    }

    @Test
    public void pageAlertBecomesANativeDialog() {
        // The JsResult's completion action does nothing, so only the dialog's text and button are
        // checked.
        JsResult result = new JsResult(r -> { });
        assertTrue(shadowOf(main.webView).getWebChromeClient().onJsAlert(main.webView, "", "Saved", result));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void fileChooserAnswersThePickedImageOrNullOnCancel() {
        // A one-element holder lets the lambda store the Uri array it receives. It is reset to an
        // empty array each round, so a null afterwards can only come from the callback.
        Uri[][] answer = new Uri[1][];
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            answer[0] = new Uri[0];
            shadowOf(main.webView).getWebChromeClient().onShowFileChooser(main.webView, uris -> answer[0] = uris, null);
            Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
            assertEquals("image/*", chooser.getType());
            // Both rounds return the same data Intent, so the different answer comes from
            // resultCode alone. Either way the activity clears filePathCallback.
            shadowOf(main).receiveResult(chooser, resultCode, new Intent().setData(Uri.parse("content://pics/7")));
            assertNull(main.filePathCallback);
            if (resultCode == Activity.RESULT_OK) {
                assertEquals(Uri.parse("content://pics/7"), answer[0][0]);
            } else {
                assertNull(answer[0]);
            }
        }
    }

    @Test
    public void eachMinuteOnATrackingPageAddsOneActiveMinuteUpToTheCap() {
        // Opens a section that counts activity. Each run of a task built with 0 adds one to
        // ACTIVE_MINUTES and sets lastActiveTime.
        follow("app://info_list");
        new ActivityTimerTask(main, 0).run();
        new ActivityTimerTask(main, 0).run();
        assertEquals(2, SecurePrefs.getIntPref(main, PrefKey.ACTIVE_MINUTES));
        assertTrue(main.lastActiveTime > 0);
        // With the count already at this cap, one more tick leaves the value unchanged instead of
        // growing past it.
        SecurePrefs.putIntPref(main, PrefKey.ACTIVE_MINUTES, 14776335);
        new ActivityTimerTask(main, 0).run();
        assertEquals(14776335, SecurePrefs.getIntPref(main, PrefKey.ACTIVE_MINUTES));
    }

    /**
     * Makes the active network report only the given transport, so the send step's network check
     * sees either Wi-Fi or cellular.
     */
    private void setTransport(int transport) {
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @Test
    public void fifteenthSendTickSendsUserDataOnWifiWhenAgreed() {
        // Sending needs the agree flag set. The value 42 is the minute count expected to appear in
        // the sent data.
        AppHost.bridge(main.webView).saveAgreeFlag(true);
        SecurePrefs.putIntPref(main, PrefKey.ACTIVE_MINUTES, 42);
        // The shared session records each send. It is cleared so only this test's sends are
        // counted.
        AppVisorSession session = (AppVisorSession) app.core.InstanceProvider.INSTANCE.invoke();
        session.sent.clear();
        setTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        // On cellular, fifteen ticks send nothing, and sendTimerCount reads 1 afterwards rather
        // than 15.
        for (int tick = 0; tick < 15; tick++) {
            new ActivityTimerTask(main, 1).run();
        }
        assertTrue(session.sent.isEmpty());
        assertEquals(1, main.sendTimerCount);

        // After switching to Wi-Fi the count starts over, so fourteen ticks still send nothing and
        // only the fifteenth sends. That send is a row whose second field is the stored minutes as
        // text, "42".
        setTransport(NetworkCapabilities.TRANSPORT_WIFI);
        for (int tick = 0; tick < 14; tick++) {
            new ActivityTimerTask(main, 1).run();
        }
        assertTrue(session.sent.isEmpty());
        new ActivityTimerTask(main, 1).run();
        assertEquals("42", session.sent.get(0).get(1));
    }

    @Test
    public void savedScreenImageReachesTheGalleryAndThePage() throws Exception {
        AppHost.bridge(main.webView).saveImage("shot.png");
        assertEquals("imageSaveCallback(true)", AppHost.awaitJs(main, "imageSaveCallback("));
        // The first saved image is entry 1 in the fake media store. is_pending false shows the
        // entry was completed after the write, and the file behind its content URI is not empty.
        ContentValues entry = AppHost.mediaStore.entries.get(1L);
        assertEquals("shot.png", entry.getAsString("_display_name"));
        assertFalse(entry.getAsBoolean("is_pending"));
        assertTrue(AppHost.mediaStore.file(Uri.parse("content://media/external_primary/images/media/1")).length() > 0);

        boolean[] reported = {true};
        ImageSaver saver = new ImageSaver(main);
        // A non-zero pixel-copy result makes the callback report false. The holder starts as true,
        // so the assertion also proves the callback ran.
        new ImageSaveCallback(saver, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "x.png", saved -> reported[0] = saved)
                .onPixelCopyFinished(1);
        assertFalse(reported[0]);
    }
}

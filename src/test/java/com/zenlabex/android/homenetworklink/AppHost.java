/*
 * start calls installDevice first, so the key store and media providers exist before any activity
 * is created. It then builds the launcher activity from the package's launch intent, advances the
 * main looper one second, and builds MainActivity from the intent the launcher started. lastJs and
 * awaitJs drain the main looper before reading the WebView shadow, so work posted from other
 * threads reaches the page first. bridge returns the object the page sees as NativeApp.
 */
package com.zenlabex.android.homenetworklink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import keystore.AndroidKeyStoreProvider;
import media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part under Robolectric: the device services that Robolectric lacks, the start from
 * the manifest's launcher activity, and the WebView engine's finished-load callback.
 */
public final class AppHost {
    public static MediaStoreProvider mediaStore;

    public static void installDevice() {
        AndroidKeyStoreProvider.install();
        // Kept in a static field, so tests can reach the provider that start created.
        mediaStore = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
    }

    /** Starts the launcher activity, lets its delay pass, and starts the activity it asked for. */
    public static MainActivity start() throws Exception {
        installDevice();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The launcher class is read from the manifest's launch intent rather than named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // One second of looper time lets the launcher's delayed start run; with a longer delay
        // getNextStartedActivity returns null and building MainActivity fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Robolectric's WebView never calls onPageFinished on its own, so start reports the first
        // load as finished.
        finishLoad(main);
        return main;
    }

    /** What the WebView engine does when a load finishes. */
    public static void finishLoad(MainActivity main) {
        ShadowWebView web = shadowOf(main.webView);
        web.getWebViewClient().onPageFinished(main.webView, web.getLastLoadedUrl());
    }

    /** Runs what the app posted to the main thread and returns the page's last JavaScript call. */
    public static String lastJs(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.webView).getLastEvaluatedJavascript();
    }

    /** Waits, up to 20 s, for a JavaScript call to the page that starts with prefix. */
    public static String awaitJs(MainActivity main, String prefix) throws InterruptedException {
        // 1000 tries with 20 ms sleeps make the 20 s limit, not counting the looper drains.
        for (int i = 0; i < 1000; i++) {
            String js = lastJs(main);
            if (js != null && js.startsWith(prefix)) {
                return js;
            }
            // A real sleep, so background threads get time to post their results.
            Thread.sleep(20);
        }
        // The failure message carries the last call seen, to show what the page got instead.
        throw new AssertionError("no call " + prefix + ", last: " + lastJs(main));
    }

    public static MainActivity.PageBridge bridge(WebView webView) {
        // The cast needs the object registered under NativeApp; the shadow gives null if none was
        // added.
        return (MainActivity.PageBridge) shadowOf(webView).getJavascriptInterface("NativeApp");
    }
}

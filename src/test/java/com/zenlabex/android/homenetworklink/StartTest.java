/*
 * Checks app start. The splash screen opens MainActivity after exactly one second of main-looper
 * time, and MainActivity loads PAGE_URL and calls setOSMode( 1 ) on the page whenever a load
 * finishes.
 */
package com.zenlabex.android.homenetworklink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashStartsMainActivityAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // 999 ms is one short of the delay, so nothing may have started yet; the next millisecond
        // triggers the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainActivityLoadsThePageAndSetsOsModeOnEveryLoad() throws Exception {
        MainActivity main = AppHost.start();
        assertEquals(MainActivity.PAGE_URL, shadowOf(main.webView).getLastLoadedUrl());
        assertEquals("setOSMode( 1 )", AppHost.lastJs(main));
        // Other JavaScript is evaluated first, so the following setOSMode can only have come from
        // the second finished load.
        main.webView.evaluateJavascript("other()", null);
        AppHost.finishLoad(main);
        assertEquals("setOSMode( 1 )", AppHost.lastJs(main));
    }
}

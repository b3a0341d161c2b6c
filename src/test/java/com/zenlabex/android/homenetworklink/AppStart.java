/*
 * Boots the app with AppHost.start and prints three values: the activity's class name, the URL its
 * WebView last loaded, and the most recent JavaScript the app ran. It asserts nothing.
 */
package com.zenlabex.android.homenetworklink;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: starts the app under Robolectric and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity main = AppHost.start();
        System.out.println("screen:     " + main.getClass().getName());
        System.out.println("page URL:   " + shadowOf(main.webView).getLastLoadedUrl());
        System.out.println("JavaScript: " + AppHost.lastJs(main));
    }
}

/*
 * Splash screen that sets the splash layout on creation, then posts a DispatchTask built from 1
 * and this activity to a Handler on the main thread.
 */
package com.zenlabex.android.homenetworklink;

import app.core.DispatchTask;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import e.h_2;

public final class SplashActivity extends h_2 {
    public static final int startupFlag = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With force set to false, the style only fills in theme attributes that are not already
        // set.
        getTheme().applyStyle(R.style.OptOutEdgeToEdgeEnforcement, false);
        setContentView(R.layout.activity_splash);
        // Continue after showing the splash screen for one second
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(1, this), 1000L);
    }
}

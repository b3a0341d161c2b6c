/*
 * Drives biometric login through the page bridge. The page asks for biometric login, a native
 * dialog is answered, and the fake BiometricPrompt's outcome is then checked in two places: the
 * JavaScript callback sent to the page and the stored BIOMETRICS_LOGIN preference. Each test gets
 * a fresh MainActivity from start.
 */
package com.zenlabex.android.homenetworklink;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import androidx.biometric.BiometricPrompt;

import app.core.PrefKey;
import app.core.SecurePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BiometricLoginTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        main = AppHost.start();
    }

    /**
     * Asks for biometric login, then clicks the given button on the newest alert dialog. The
     * lastJs results read around the click are thrown away.
     */
    private void answerDialog(int button) {
        AppHost.bridge(main.webView).askBiometricsLogin();
        AppHost.lastJs(main);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        AppHost.lastJs(main);
    }

    @Test
    public void successfulPromptStoresTheLoginAndTellsThePage() {
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        BiometricPrompt.last().succeed();
        assertEquals("biometricsLoginCallback(1)", AppHost.lastJs(main));
        assertEquals(1, SecurePrefs.getIntPref(main, PrefKey.BIOMETRICS_LOGIN));
    }

    @Test
    public void failedOrErroredPromptTellsThePageZeroAndStoresZero() {
        // A success first stores 1, so the final stored 0 shows that a failure and an error both
        // overwrite the value rather than leave it.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        BiometricPrompt.last().succeed();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        BiometricPrompt.last().fail();
        assertEquals("biometricsLoginCallback(0)", AppHost.lastJs(main));
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        BiometricPrompt.last().error(BiometricPrompt.ERROR_USER_CANCELED, "Canceled");
        assertEquals("biometricsLoginCallback(0)", AppHost.lastJs(main));
        assertEquals(0, SecurePrefs.getIntPref(main, PrefKey.BIOMETRICS_LOGIN));
    }

    @Test
    public void negativeButtonAndTheSwitchPrompt() {
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("biometricsUseCallback(0)", AppHost.lastJs(main));
        // Toggling the switch opens a prompt without the dialog, and its success is reported
        // through toggleCallback rather than biometricsLoginCallback.
        AppHost.bridge(main.webView).toggleBiometrics();
        AppHost.lastJs(main);
        BiometricPrompt.last().succeed();
        assertEquals("toggleCallback(1)", AppHost.lastJs(main));
    }
}

/*
 * Exercises the bridge's preference calls. Plain values are stored only under known key names,
 * matched in any letter case, while user secrets go through the encrypted store and never reach a
 * preference file as plain text.
 */
package com.zenlabex.android.homenetworklink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.PrefKey;
import app.core.SecurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoredValuesTest {
    @Test
    public void pageStoresReadsAndRemovesValues() throws Exception {
        MainActivity main = AppHost.start();
        MainActivity.PageBridge bridge = AppHost.bridge(main.webView);
        // router_nickname is not a known key, so nothing is stored and reading it gives an empty
        // string. router_nicknames is known and can be read or removed in any letter case.
        bridge.putStringPref("router_nickname", "home");
        assertEquals("", bridge.getStringByKey("router_nickname"));
        bridge.putStringPref("router_nicknames", "home");
        assertEquals("home", bridge.getStringByKey("ROUTER_NICKNAMES"));
        bridge.removePref("Router_Nicknames");
        assertEquals("", bridge.getStringByKey("router_nicknames"));

        bridge.saveAgreeFlag(true);
        assertTrue(SecurePrefs.getBooleanPref(main, PrefKey.USERDATA_GET_AGREE));
    }

    @Test
    public void userKeysAreKeptEncrypted() throws Exception {
        MainActivity main = AppHost.start();
        MainActivity.PageBridge bridge = AppHost.bridge(main.webView);
        // LOGIN_PASSWORD is accepted for encrypted storage and reads back unchanged.
        assertTrue(bridge.putEncryptedString("LOGIN_PASSWORD", "s3cret-pass"));
        assertEquals("s3cret-pass", bridge.getEncryptedString("LOGIN_PASSWORD"));
        // ACTIVE_MINUTES is refused for encrypted storage, and the call returns false.
        assertFalse(bridge.putEncryptedString("ACTIVE_MINUTES", "1"));
        // Reads every preference file on disk to show that the password never appears there as
        // plain text.
        for (String file : new java.io.File(main.getApplicationInfo().dataDir, "shared_prefs").list()) {
            String text = new String(java.nio.file.Files.readAllBytes(
                    new java.io.File(main.getApplicationInfo().dataDir, "shared_prefs/" + file).toPath()));
            assertFalse(file, text.contains("s3cret-pass"));
        }
    }
}

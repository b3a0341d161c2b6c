/*
 * Reads and writes app settings in the private SharedPreferences file "nmh_data" and, through
 * e0.b_2.a, in a second store tied to a key in the Android key store. The static initializer
 * checks the KeyGenParameterSpec from e0.c.a (256-bit key, GCM only, encrypt and decrypt, no
 * padding, and a time-bound window if user authentication is required). If no key exists under its
 * alias, it generates an AES key there. That alias then serves both encrypted methods. Methods
 * taking a raw string key upper-case it with Locale.ROOT, while methods taking a PrefKey use its
 * name unchanged. Every write uses commit, which blocks until the value is stored.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.zenlabex.android.homenetworklink.MainActivity;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.KeyGenerator;

import kotlin.collections.CollectionsKt;

public abstract class SecurePrefs {
    public static final List userKeys;
    /**
     * Set only after the key under this alias exists, so the encrypted methods never run without
     * it.
     */
    public static final String keystoreAlias;

    static {
        List list;
        list = CollectionsKt.listOf(new PrefKey[]{PrefKey.LOGIN_ID ,PrefKey.LOGIN_PASSWORD ,PrefKey.TERMS_APP_VERSION ,PrefKey.TERMS_CLOUD_VERSION ,PrefKey.SHOW_GUIDE_FLAG ,PrefKey.DEVICE_TOKEN});
        userKeys = list;
        String str;
        try {
            KeyGenParameterSpec keyGenParameterSpec = e0.c.a;
            // validate the master key spec before creating the key in the Android key store
            if (keyGenParameterSpec.getKeySize() != 256) {
                throw new IllegalArgumentException("invalid key size, want 256 bits got " + keyGenParameterSpec.getKeySize() + " bits");
            }
            if (!Arrays.equals(keyGenParameterSpec.getBlockModes(), new String[]{"GCM"})) {
                throw new IllegalArgumentException("invalid block mode, want GCM got "
                        + Arrays.toString(keyGenParameterSpec.getBlockModes()));
            }
            // A spec allowing only one direction is rejected.
            if (keyGenParameterSpec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
                throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got "
                        + keyGenParameterSpec.getPurposes());
            }
            if (!Arrays.equals(keyGenParameterSpec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                throw new IllegalArgumentException("invalid padding mode, want NoPadding got "
                        + Arrays.toString(keyGenParameterSpec.getEncryptionPaddings()));
            }
            // Requiring authentication is accepted only with a validity window of at least one
            // second. A value below 1 is refused before any key is made.
            if (keyGenParameterSpec.isUserAuthenticationRequired() && keyGenParameterSpec.getUserAuthenticationValidityDurationSeconds() < 1) {
                throw new IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
            }
            // Holding the lock on e0.c.b over the check and the generation keeps two threads
            // inside this block from both finding the alias missing and generating twice.
            synchronized (e0.c.b) {
                String alias = keyGenParameterSpec.getKeystoreAlias();
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The Android key store has no stream to read, so load(null) only initializes it.
                keyStore.load(null);
                // An existing key is reused, not replaced, so data written under this alias
                // earlier stays readable.
                if (!keyStore.containsAlias(alias)) {
                    try {
                        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                        keyGenerator.init(keyGenParameterSpec);
                        keyGenerator.generateKey();
                    } catch (ProviderException e) {
                        // ProviderException is unchecked, so it is rewrapped as a checked
                        // GeneralSecurityException, which the outer catch then rethrows.
                        throw new GeneralSecurityException(e.getMessage(), e);
                    }
                }
            }
            str = keyGenParameterSpec.getKeystoreAlias();
        } catch (Exception e) {
            // Any failure escapes class initialization. The first use of SecurePrefs then throws
            // ExceptionInInitializerError, and later uses throw NoClassDefFoundError.
            throw sneakyThrow(e);
        }
        keystoreAlias = str;
    }

    public static final boolean getBooleanPref(MainActivity mainActivity, PrefKey settingKey) {
        // Mode 0 is MODE_PRIVATE, and a missing key reads as false.
        return mainActivity.getSharedPreferences("nmh_data", 0).getBoolean(settingKey.name(), false);
    }
    public static final int getIntPref(Context context, PrefKey settingKey) {
        // A missing key reads as 0.
        return context.getSharedPreferences("nmh_data", 0).getInt(settingKey.name(), 0);
    }

    public static final String getStringByKey(MainActivity mainActivity, String str) {
        String string;
        try {
            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("nmh_data", 0);
            // For example, "abc" is looked up as "ABC", the same form that putStringPref and
            // removePref use.
            String upperCase = str.toUpperCase(Locale.ROOT);
            string = sharedPreferences.getString(upperCase, "");
        } catch (Exception e) {
            Log.e("HomeNetLink", "Exception: " + e + ".toString()");
            // "NG" marks a failed read and differs from "", which is returned for a missing key or
            // a null stored value.
            return "NG";
        }
        return string == null ? "" : string;
    }

    public static final String getEncryptedString(MainActivity mainActivity, PrefKey settingKey) {
        String string;
        // A missing key reads as "" from the store returned for keystoreAlias.
        string = e0.b_2.a(mainActivity, keystoreAlias).getString(settingKey.name(), "");
        return string == null ? "" : string;
    }
    public static final void removePref(MainActivity mainActivity, String str) {
        SharedPreferences.Editor edit = mainActivity.getSharedPreferences("nmh_data", 0).edit();
        // Upper-casing here matches putStringPref, so "abc" and "ABC" remove the same entry.
        String upperCase = str.toUpperCase(Locale.ROOT);
        edit.remove(upperCase);
        edit.commit();
    }
    public static final void saveAgreeFlag(MainActivity mainActivity, boolean z) {
        SharedPreferences.Editor edit = mainActivity.getSharedPreferences("nmh_data", 0).edit();
        // This flag uses a fixed key rather than a PrefKey name.
        edit.putBoolean("USERDATA_GET_AGREE", z);
        edit.commit();
    }
    public static final void putIntPref(Context context, PrefKey settingKey, int i) {
        SharedPreferences.Editor edit = context.getSharedPreferences("nmh_data", 0).edit();
        edit.putInt(settingKey.name(), i);
        edit.commit();
    }
    public static final void putStringPref(MainActivity mainActivity, String str, String type) {
        // Only a key of exactly 16 characters is stored. For example, a 15-character key writes
        // nothing and logs nothing.
        if (str.length() == 16){
            SharedPreferences.Editor edit = mainActivity.getSharedPreferences("nmh_data", 0).edit();
            try {
                String upperCase = str.toUpperCase(Locale.ROOT);
                // The type argument becomes the stored value under the upper-cased key.
                edit.putString(upperCase, type);
                edit.commit();
            } catch (Exception e) {
                Log.e("HomeNetLink", "Exception: " + e + ".toString()");
            }
        }
    }
    /**
     * The key is the PrefKey name and is not upper-cased, matching getEncryptedString.
     */
    public static final void putEncryptedString(Context context, PrefKey settingKey, String str) {
        SharedPreferences.Editor edit = e0.b_2.a(context, keystoreAlias).edit();
        String name = settingKey.name();
        e0.a_2 encryptedEditor = (e0.a_2) edit;
        encryptedEditor.putString(name, str);
        // commit blocks until the value is written to the store.
        encryptedEditor.commit();
    }

    // rethrows a checked exception from the static initializer without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing and the original throwable propagates unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(e), so the
        // compiler treats that path as ending there.
        throw (T) thrown;
    }
}

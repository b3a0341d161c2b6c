package e0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.KeyGenerator;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPrefsTest {
    @Test
    public void valueReadsBackAndIsNotStoredInPlainText() throws Exception {
        AndroidKeyStoreProvider.install();
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        generator.init(c.a);
        generator.generateKey();
        Context context = RuntimeEnvironment.getApplication();
        String alias = c.a.getKeystoreAlias();

        ((a_2) b_2.a(context, alias).edit()).putString("LOGIN_PASSWORD", "pass-1234").commit();

        assertEquals("pass-1234", b_2.a(context, alias).getString("LOGIN_PASSWORD", ""));
        File file = new File(context.getDataDir(), "shared_prefs/" + b_2.FILE_NAME + ".xml");
        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(xml.contains("LOGIN_PASSWORD"));
        assertFalse(xml.contains("pass-1234"));
    }
}

// Stand-in for Jetpack Security's MasterKeys (androidx.security.crypto): the AES256_GCM master key
// spec (a) and the lock held while the key is created (b).
package e0;

import android.security.keystore.KeyGenParameterSpec;

public abstract class c {
    // PURPOSE_ENCRYPT (1) | PURPOSE_DECRYPT (2)
    public static final KeyGenParameterSpec a = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3)
            .setBlockModes("GCM")
            .setEncryptionPaddings("NoPadding")
            .setKeySize(256)
            .build();
    public static final Object b = new Object();
}

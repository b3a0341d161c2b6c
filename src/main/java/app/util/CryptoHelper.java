/*
 * Seals and opens JSON text with AES-GCM, deriving both the 256-bit key and the nonce from strings
 * through SHA-256. encrypt is an instance method that returns hex text. The static decrypt takes
 * raw bytes, so a caller holding encrypt's output must turn the hex back into bytes before
 * decrypting.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypted format shared with the router: AES/GCM/NoPadding, key = SHA-256 of the key string
 * (UTF-8), IV = the first 12 bytes of SHA-256 of the random id, data = IV || ciphertext || 16-byte
 * tag. encrypt writes it hex-encoded in lower case; decrypt reads the raw bytes.
 */
public final class CryptoHelper {
    private static final int IV_LENGTH = 12;
    /**
     * This is the tag length in bits. TAG_BITS / 8 gives the tag's 16 bytes at the end of the
     * data.
     */
    private static final int TAG_BITS = 128;

    public final int kind;

    public CryptoHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the plain text, or "" when the data is too short, or the key or data is wrong (the
     * GCM tag does not match).
     */
    public static String decrypt(String key, byte[] data) {
        // 28 bytes is the minimum: 12 bytes of IV plus a 16-byte tag, which is exactly what an
        // empty plaintext produces.
        if (key == null || data == null || data.length < IV_LENGTH + TAG_BITS / 8) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key),
                new GCMParameterSpec(TAG_BITS, Arrays.copyOfRange(data, 0, IV_LENGTH)));
            // Everything after the IV goes to doFinal. GCM checks the trailing tag and throws
            // AEADBadTagException, a GeneralSecurityException, when it does not match.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    public String encrypt(String json, String randomId, String key) {
        try {
            // Takes the first 12 of the 32 SHA-256 bytes. decrypt later reads these same bytes
            // back from the front of the data.
            byte[] iv = Arrays.copyOf(sha256(randomId), IV_LENGTH);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new GCMParameterSpec(TAG_BITS, iv));
            // doFinal returns the ciphertext with the 16-byte tag appended, so sealed is 16 bytes
            // longer than the UTF-8 JSON.
            byte[] sealed = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            // Each byte becomes two hex digits. For a 10-byte JSON, 12 + 26 = 38 bytes give 76
            // characters.
            StringBuilder hex = new StringBuilder((IV_LENGTH + sealed.length) * 2);
            for (byte b : iv) {
                hex.append(String.format("%02x", b));
            }
            for (byte b : sealed) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Unlike decrypt, which returns a value on failure, this throws an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
        // The 32-byte digest makes this an AES-256 key, whatever the length of the key string.
        return new SecretKeySpec(sha256(key), "AES");
    }

    private static byte[] sha256(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }
}

/*
 * Round-trips a JSON string through CryptoHelper. encrypt is expected to give lowercase hex, and
 * decrypt with the same key restores the JSON. Decrypt with another key is expected to return an
 * empty string rather than throw.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HexFormat;

import org.junit.Test;

public class CryptoHelperTest {
    @Test
    public void tokenDecryptsWithItsKeyOnly() {
        String json = "{\"REQ_ID\":\"PPPOE_SET\",\"SESSION_ID\":\"\"}";
        String hex = new CryptoHelper(1).encrypt(json, "rid", "key");
        assertTrue(hex.matches("[0-9a-f]+"));
        byte[] data = HexFormat.of().parseHex(hex);
        assertEquals(json, CryptoHelper.decrypt("key", data));
        assertEquals("", CryptoHelper.decrypt("other key", data));
    }
}

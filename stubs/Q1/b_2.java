// Stand-in for AndroidX emoji2's MetadataListReader.read (N): finds the emoji metadata in the
// font's OpenType 'meta' table (data map tag 'Emji' or 'emji') and returns those bytes.
package Q1;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class b_2 {
    private static final int META_TAG = 0x6D657461;
    private static final int EMJI_TAG = 0x456D6A69;
    private static final int EMJI_TAG_DEPRECATED = 0x656D6A69;

    public static ByteBuffer N(ByteBuffer font) throws IOException {
        ByteBuffer buffer = font.duplicate();
        try {
            int numTables = buffer.getShort(4) & 0xFFFF;
            if (numTables > 100) {
                throw new IOException("Cannot read metadata.");
            }
            long metaOffset = -1;
            for (int table = 0; table < numTables; table++) {
                int record = 12 + table * 16;
                if (buffer.getInt(record) == META_TAG) {
                    metaOffset = buffer.getInt(record + 8) & 0xFFFFFFFFL;
                    break;
                }
            }
            if (metaOffset != -1) {
                int meta = (int) metaOffset;
                long mapsCount = buffer.getInt(meta + 12) & 0xFFFFFFFFL;
                for (int map = 0; map < mapsCount; map++) {
                    int entry = meta + 16 + map * 12;
                    int tag = buffer.getInt(entry);
                    if (tag == EMJI_TAG || tag == EMJI_TAG_DEPRECATED) {
                        int start = meta + buffer.getInt(entry + 4);
                        int length = buffer.getInt(entry + 8);
                        buffer.limit(start + length).position(start);
                        // Hands back the raw metadata bytes; the library's read parses them into a
                        // flatbuffer MetadataList.
                        return buffer.slice();
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            throw new IOException("Cannot read metadata.", e);
        }
        throw new IOException("Cannot read metadata.");
    }
}

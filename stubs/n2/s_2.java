// Stand-in for AndroidX emoji2's MetadataRepo: the emoji font (a) and its metadata list (b).
package n2;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

public final class s_2 {
    public final Typeface a;
    public final ByteBuffer b;

    public s_2(Typeface typeface, ByteBuffer metadataList) {
        this.a = typeface;
        this.b = metadataList;
    }
}

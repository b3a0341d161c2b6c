// Stand-in for AndroidX Core's FontsContractCompat.FontInfo: the font file's URI (a) and the
// provider's result code for it (e, 0 is OK).
package F;

import android.net.Uri;

public final class h_2 {
    public final Uri a;
    public final int e;

    public h_2(Uri uri, int resultCode) {
        this.a = uri;
        this.e = resultCode;
    }
}

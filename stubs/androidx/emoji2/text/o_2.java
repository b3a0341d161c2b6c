// Stand-in for AndroidX emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader: the
// context (a), the font provider helper (c), the lock (d) and the loader callback (h) for the
// font request (provider authority and query).
package androidx.emoji2.text;

import android.content.Context;

public final class o_2 {
    public final Context a;
    public final e2.e_2 c;
    public final Object d = new Object();
    public L0.a_2 h;
    public final String authority;
    public final String query;

    public o_2(Context context, String authority, String query, e2.e_2 helper) {
        this.a = context;
        this.authority = authority;
        this.query = query;
        this.c = helper;
    }

    /** retrieveFontInfo: the first font the provider offers. */
    public F.h_2 c() {
        // No check of the provider's overall status; the library throws on a non-zero status
        // before testing for an empty result.
        F.h_2[] fonts = c.a(a, authority, query);
        if (fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    /** cleanUp: drops the callback, so a finished load reports nothing more. */
    public void b() {
        synchronized (d) {
            h = null;
        }
    }
}

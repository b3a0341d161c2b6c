// Stand-in for AndroidX emoji2's TypefaceEmojiRasterizer, reduced to its cache flags (c).
package androidx.emoji2.text;

public final class t_2 {
    public int c;
}

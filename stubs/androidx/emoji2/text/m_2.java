// Stand-in for AndroidX emoji2's EmojiProcessor callback: a() is the result, b() handles one
// emoji span and returns whether processing goes on.
package androidx.emoji2.text;

public interface m_2 {
    Object a();

    boolean b(CharSequence charSequence, int start, int end, t_2 rasterizer);
}

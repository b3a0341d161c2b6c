// Stand-in for AndroidX Core's IconCompat: a typed icon source (type 1 is a bitmap in b).
package androidx.core.graphics.drawable;

public class IconCompat {
    public static final int TYPE_BITMAP = 1;

    public final int a;
    public Object b;

    public IconCompat(int type) {
        this.a = type;
    }
}

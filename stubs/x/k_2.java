// Stand-in for AndroidX Core's NotificationCompat.BigTextStyle: the expanded text in b.
package x;

public class k_2 {
    public CharSequence b;
}

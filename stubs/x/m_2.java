// Stand-in for AndroidX Core's NotificationCompat.Builder: collects the fields the app sets and
// builds the platform Notification with android.app.Notification.Builder.
package x;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

public class m_2 {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context a;
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public IconCompat h;
    public int o;
    public String q;
    public final Notification s = new Notification();
    private k_2 style;

    public m_2(Context context, String channelId) {
        this.a = context;
        this.q = channelId;
        this.s.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public final void c(boolean autoCancel) {
        if (autoCancel) {
            s.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            s.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
    }

    public final void d(k_2 style) {
        this.style = style;
    }

    @SuppressWarnings("deprecation")
    public final Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(a, q)
                : new Notification.Builder(a);
        builder.setWhen(s.when)
                .setSmallIcon(s.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setAutoCancel((s.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setColor(o);
        // Only bitmap-type large icons reach the platform builder in this stub, while AndroidX
        // converts any IconCompat type to an Icon.
        if (h != null && h.a == IconCompat.TYPE_BITMAP && h.b instanceof Bitmap) {
            builder.setLargeIcon(Icon.createWithBitmap((Bitmap) h.b));
        }
        // Only the big text is copied from the style here, while AndroidX's BigTextStyle also
        // applies its content title and summary text.
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        Notification notification = builder.build();
        notification.defaults |= s.defaults;
        return notification;
    }
}

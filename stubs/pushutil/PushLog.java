// Stand-in for the push SDK's log and notification icon lookup: icons are drawable or mipmap
// resources named in the "appvisor_push" preferences, ic_stat_notify by default.
package pushutil;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;

public final class PushLog {
    public static final String TAG = "AppVisorPush";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static int smallIconId(Context context) throws FileNotFoundException {
        return iconId(context, "small_icon_name", "ic_stat_notify");
    }

    public static int largeIconId(Context context) throws FileNotFoundException {
        return iconId(context, "large_icon_name", "ic_launcher");
    }

    private static int iconId(Context context, String key, String defaultName) throws FileNotFoundException {
        String name = context.getSharedPreferences("appvisor_push", Context.MODE_PRIVATE).getString(key, defaultName);
        if (name != null && !name.isEmpty()) {
            for (String type : new String[]{"drawable", "mipmap"}) {
                int id = context.getResources().getIdentifier(name, type, context.getPackageName());
                if (id != 0) {
                    return id;
                }
            }
        }
        throw new FileNotFoundException("icon resource not found: " + name);
    }
}

// Stand-in for datatransport's Logging: logs under "TRuntime."-prefixed tags with android.util.Log.
package diagnostics;

import android.util.Log;

public final class TransportLog {
    public static void debug(String tag, String format, Object arg) {
        // Never shortened; the library trims tags to 23 characters before API 26.
        String fullTag = "TRuntime." + tag;
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e("TRuntime." + tag, message, e);
    }
}

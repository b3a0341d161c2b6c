/*
 * A thin wrapper over android.util.Log. Static helpers log at debug, info and error level, and the
 * instance method d prefixes a message with a method name taken from a throwable.
 */
package logging;

import android.util.Log;

/**
 * The app's log. Every line goes to the "HomeNetLink" tag; the instance kind only tells the
 * owners apart.
 */
public final class Logger {
    public static final String TAG = "HomeNetLink";
    public final int kind;

    public Logger(int kind) {
        this.kind = kind;
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * The throwable marks the caller: its first stack frame names the method that logs.
     */
    public void d(Throwable where, String message) {
        StackTraceElement[] trace = where.getStackTrace();
        // A throwable created inside the logging method has that method as frame 0. An empty trace
        // leaves the brackets empty.
        String caller = trace.length > 0 ? trace[0].getMethodName() : "";
        Log.d(TAG, "[" + caller + "] " + message);
    }
}

/*
 * Writes all log lines to logcat under one fixed tag. The other methods are aliases that go
 * through log at info level, except debug and logDebug, which write at debug level.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log: every line goes to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "CyroVik";

    public static void log(String message) {
        // Inside this class, Log means android.util.Log, because the import shadows this package's
        // Log. String.valueOf turns null into the text null.
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * Logs the place it is called from.
     */
    public static void log() {
        // Element 0 is this method, so element 1 is its caller.
        final StackTraceElement caller = new Throwable().getStackTrace()[1];
        log(caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }

    public static void info(String message) {
        log(message);
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        debug(message);
    }

    public static void logEvent(String message) {
        log(message);
    }

    public static void print(String message) {
        log(message);
    }


    /**
     * A line with the code of the place that logs it.
     */
    public static void log(String message, String code) {
        log(code + ": " + message);
    }
}

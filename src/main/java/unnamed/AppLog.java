/*
 * Thin wrapper over android.util.Log using one tag at the info, debug and error levels.
 * String.valueOf turns a null message into the text "null" instead of failing.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the app's components (receivers, services, statistics).
 */
public class AppLog {

    private static final String TAG = "CyroVikApp";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}

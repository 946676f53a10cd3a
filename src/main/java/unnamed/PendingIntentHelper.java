/*
 * Wraps three PendingIntent factories so that every call adds FLAG_IMMUTABLE on API 23 and later
 * and always uses request code 0. Because the request code never changes, two calls with Intents
 * that are equal under Intent.filterEquals refer to the same PendingIntent. The caller's flags
 * then decide what happens to the existing one.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * PendingIntents of the app: each one immutable where the platform knows the flag, as Android 12
 * requires a mutability flag.
 */
public class PendingIntentHelper {

    public static PendingIntent getService(Context context, Intent intent, int flags) {
        return PendingIntent.getService(context, 0, intent, immutable(flags));
    }

    public static PendingIntent getForegroundService(Context context, Intent intent, int flags) {
        // getForegroundService exists only from API 26. Older versions get a plain service
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, intent, immutable(flags));
        }
        return getService(context, intent, flags);
    }

    public static PendingIntent getBroadcast(Context context, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, 0, intent, immutable(flags));
    }

    private static int immutable(int flags) {
        // For example, FLAG_UPDATE_CURRENT on API 31 becomes UPDATE_CURRENT | IMMUTABLE. Below API
        // 23 the flags pass through unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }
}

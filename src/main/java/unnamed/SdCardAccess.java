/*
 * Returns true on API level 21, LOLLIPOP, and above, judged from the running device's SDK_INT.
 */
package unnamed;

import android.os.Build;

/**
 * Whether the system can grant access to a memory card's folders (the folder picker, Android 5 on).
 */
public class SdCardAccess {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}

/*
 * The maker test ignores case, so "blackberry" also matches.
 */
package common;

import android.os.Build;

/**
 * Facts about the device.
 */
public class DeviceUtils {

    public static boolean isBlackBerry() {
        return "BlackBerry".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

/*
 * Static helpers that ask PackageManager and the secure settings about a package, each using the
 * process context from MyContext. When a package is not installed, the lookups return a neutral
 * answer instead of throwing: the package name as the label, and false for the checks.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Facts about installed apps.
 */
public class PackageUtils {

    /**
     * The app's label, or the package name when it is not installed.
     */
    public static String getAppLabel(String packageName) {
        final PackageManager manager = MyContext.getContext().getPackageManager();
        try {
            // Flags 0 asks for the basic ApplicationInfo only. A package that is not installed
            // goes to the catch and its own name is returned.
            return manager.getApplicationLabel(manager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static Intent createUninstallIntent(String packageName) {
        // ACTION_DELETE with a package: URI asks the system to uninstall that app. The caller
        // still has to start the Intent.
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
    }

    /**
     * True when one of the app's accessibility services is enabled.
     */
    public static boolean isAccessibilityApp(String packageName) {
        // The setting lists enabled services as colon-separated component names of the form
        // package/class. It is null when no service has been enabled.
        final String services = Settings.Secure.getString(MyContext.getContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (packageName == null || packageName.isEmpty() || services == null) {
            return false;
        }
        for (String service : services.split(":")) {
            // Adding "/" prevents matches on a mere prefix. For "com.a", the entry "com.ab/.S"
            // fails while "com.a/.S" matches.
            if (service.startsWith(packageName + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for an installed app that is not part of the system.
     */
    public static boolean isUserApp(String packageName) {
        try {
            final ApplicationInfo info = MyContext.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            // An updated system app still carries FLAG_SYSTEM, so it does not count as a user app.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

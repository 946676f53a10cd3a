/*
 * Builds an intent to start the named app.
 */
package unnamed;

import android.content.Intent;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The intent that starts an app.
 */
public class LaunchIntents {

    /**
     * The app's launcher entry, or its main entry when it has none.
     */
    public static Intent forPackage(String packageName) {
        final Intent intent = MyContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        // Without a launcher entry, a bare ACTION_MAIN intent limited to the package is returned;
        // starting it can still find no activity.
        return intent != null ? intent : new Intent(Intent.ACTION_MAIN).setPackage(packageName);
    }
}

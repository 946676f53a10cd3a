/*
 * Scans one newly installed package. It first makes sure the shared virus bases are available,
 * then resolves receiver.packageName through the PackageManager to the installed APK path and
 * display label, and hands both to the monitor engine's scanAndNotify. PackageScanTask sets
 * packageName before calling scan, so scan must not run before that.
 */
package core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyrovik.antivirus.lib.monitor.PackageInstallReceiver;
import com.cyrovik.antivirus.lib.threats.VirusBasesManager;

import unnamed.AppComponents;
import unnamed.AppLog;

/**
 * Checks the receiver's new package with the monitor's engine, once the virus bases are loaded,
 * and notifies the result.
 */
public class PackageScanner {

    private final PackageInstallReceiver receiver;

    public PackageScanner(PackageInstallReceiver receiver) {
        this.receiver = receiver;
    }

    public void scan() {
        final VirusBasesManager bases = AppComponents.getInstance().getVirusBasesManager();
        // Unavailable bases are loaded before the lookup, so the engine has bases to scan with.
        if (bases.isUnavailable()) {
            bases.loadBases(false);
        }
        final PackageManager pm = receiver.context.getPackageManager();
        try {
            // Flags 0 asks for no extra metadata; a package removed between the broadcast and this
            // call throws NameNotFoundException.
            final ApplicationInfo info = pm.getApplicationInfo(receiver.packageName, 0);
            // publicSourceDir is the APK path readable by other apps, and the label is the name
            // shown to the user.
            AppComponents.getMonitorModule().getMonitorController().scanAndNotify(info.publicSourceDir,
                    pm.getApplicationLabel(info).toString(), true);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that has gone is only logged; nothing is scanned or notified.
            AppLog.log("package gone " + receiver.packageName);
        }
    }
}

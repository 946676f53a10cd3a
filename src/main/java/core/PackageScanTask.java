/*
 * Runnable that takes the package name from the receiver's broadcast data, stores it on the
 * receiver and runs the receiver's scanner while the scanning flag is raised.
 */
package core;

import android.net.Uri;

import com.cyrovik.antivirus.lib.monitor.PackageInstallReceiver;

/**
 * Reads the new package's name from the broadcast and has the receiver's scanner check it.
 */
public class PackageScanTask implements Runnable {

    private final PackageInstallReceiver receiver;

    public PackageScanTask(PackageInstallReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        final Uri data = receiver.intent.getData();
        // A broadcast without data names no package, so nothing is scanned and the scanning flag
        // is left as it was.
        if (data == null) {
            return;
        }
        // For a package URI the scheme-specific part is the bare name, e.g.
        // "package:com.example.app" gives "com.example.app".
        receiver.packageName = data.getEncodedSchemeSpecificPart();
        receiver.scanning = true;
        PackageInstallReceiver.getScanner(receiver).scan();
        receiver.scanning = false;
    }
}

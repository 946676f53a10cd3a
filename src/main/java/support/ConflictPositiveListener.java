/*
 * Dialog button handler that starts the uninstall screen for the activity's productPackage and
 * waits for its result under request code 3.
 */
package support;

import android.content.DialogInterface;

import com.cyrovik.antivirus.lib.activities.CyroVikAntivirusBase;

import unnamed.PackageUtils;

/**
 * The product conflict dialog's OK: asks to remove the conflicting product; the result comes back
 * as request 3, which checks the conflict again.
 */
public class ConflictPositiveListener implements DialogInterface.OnClickListener {

    private final CyroVikAntivirusBase activity;

    public ConflictPositiveListener(CyroVikAntivirusBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Code 3 is what ties the uninstall result back to the activity, so changing it here means
        // changing it where the result is read.
        activity.startActivityForResult(PackageUtils.createUninstallIntent(activity.productPackage), 3);
    }
}

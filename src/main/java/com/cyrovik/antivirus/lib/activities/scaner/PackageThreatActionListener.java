/*
 * Acts on the choice made in the action list for a threat that is an installed app. It reads the
 * static VirusListActivityBase.selectedThreat, which must be set before the list is shown.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.content.DialogInterface;

import unnamed.PackageUtils;

/**
 * The actions on a threat that is an app (arrays package_threat_actions): uninstall (its result
 * comes back with request code 0), details.
 */
public class PackageThreatActionListener implements DialogInterface.OnClickListener {

    private final VirusListActivityBase activity;

    public PackageThreatActionListener(VirusListActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Choice 0 asks the system to uninstall the package. Any other choice shows details dialog
        // 2, titled with the package name.
        if (which == 0) {
            activity.startActivityForResult(PackageUtils.createUninstallIntent(VirusListActivityBase.selectedThreat.packageName), 0);
        } else {
            // The title goes into the static field before showDialog, so dialog 2 can pick it up.
            VirusListActivityBase.dialogTitle = VirusListActivityBase.selectedThreat.packageName;
            activity.showDialog(2);
        }
    }
}

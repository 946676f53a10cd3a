/*
 * OK button of dialog 2 of VirusListActivityBase, the details dialog that
 * PackageThreatActionListener opens. The click dismisses that dialog through the activity's
 * managed dialogs.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.content.DialogInterface;

/**
 * Closes the details dialog.
 */
public class InfoDialogOkListener implements DialogInterface.OnClickListener {

    private final VirusListActivityBase activity;

    public InfoDialogOkListener(VirusListActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(2);
    }
}

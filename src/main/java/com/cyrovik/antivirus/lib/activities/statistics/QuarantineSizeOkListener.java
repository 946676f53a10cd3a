/*
 * Dismisses the dialog whose button was clicked, whichever button that is.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the quarantine size dialog.
 */
public class QuarantineSizeOkListener implements DialogInterface.OnClickListener {

    public QuarantineSizeOkListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Closes the result dialog, then checks whether selectedEntry is still among the quarantine
 * entries. An entry that left the quarantine finishes the details screen; an entry still present
 * keeps the screen open.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.content.DialogInterface;

import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;

/**
 * Closes the result dialog of QuarantineDetails and, once its entry is restored or deleted, the
 * screen.
 */
public class DetailsDialogOkListener implements DialogInterface.OnClickListener {

    private final QuarantineDetails activity;

    public DetailsDialogOkListener(QuarantineDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // contains matches entries by their equals, so the check depends on how QInfo defines
        // equality.
        if (!QuarantineManager.getEntries().contains(QuarantineDetails.selectedEntry)) {
            activity.finish();
        }
    }
}

/*
 * Asks the quarantine manager to restore selectedEntry and picks the restored or the failed
 * message, both formatted with the entry's oldPath. The message becomes the static dialogTitle
 * before dialog 0 is shown. That dialog's OK, DetailsDialogOkListener, closes the screen if the
 * entry has left the quarantine.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.view.View;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;

/**
 * Moves the entry of QuarantineDetails back to its path and tells how that went.
 */
public class RestoreButtonListener implements View.OnClickListener {

    private final QuarantineDetails activity;

    public RestoreButtonListener(QuarantineDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final boolean restored = QuarantineManager.getInstance().restore(QuarantineDetails.selectedEntry);
        QuarantineDetails.dialogTitle = activity.getString(restored ? R.string.quarantine_restored
                : R.string.quarantine_restore_failed, QuarantineDetails.selectedEntry.oldPath);
        activity.showDialog(0);
    }
}

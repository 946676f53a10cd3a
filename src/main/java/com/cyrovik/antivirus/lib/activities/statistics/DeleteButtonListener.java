/*
 * Removes QuarantineDetails.selectedEntry through the quarantine manager. It then stores the
 * deleted message as the static dialogTitle before showing dialog 0, so the dialog finds its title
 * in place.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.view.View;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;

/**
 * Deletes the entry of QuarantineDetails with its file.
 */
public class DeleteButtonListener implements View.OnClickListener {

    private final QuarantineDetails activity;

    public DeleteButtonListener(QuarantineDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        QuarantineManager.getInstance().remove(QuarantineDetails.selectedEntry);
        QuarantineDetails.dialogTitle = activity.getString(R.string.quarantine_deleted);
        activity.showDialog(0);
    }
}

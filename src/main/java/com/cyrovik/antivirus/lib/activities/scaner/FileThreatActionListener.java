/*
 * Maps the chosen item's index to an action on the threat stored in
 * VirusListActivityBase.selectedThreat, which must be set before the dialog opens.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.content.DialogInterface;

import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;

/**
 * The actions on a quarantined file (arrays file_threat_actions): restore, delete, details.
 */
public class FileThreatActionListener implements DialogInterface.OnClickListener {

    private final VirusListActivityBase activity;

    public FileThreatActionListener(VirusListActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                VirusListActivityBase.requestRestore(activity);
                break;
            case 1:
                // Deleting removes the entry from QuarantineManager and reloads the list so that
                // the row disappears.
                QuarantineManager.getInstance().remove(VirusListActivityBase.selectedThreat);
                activity.reloadList();
                break;
            // Any index above 1 shows the details: the old path becomes the shared dialogTitle
            // before dialog 2 is requested.
            default:
                VirusListActivityBase.dialogTitle = VirusListActivityBase.selectedThreat.oldPath;
                activity.showDialog(2);
                break;
        }
    }
}

/*
 * removeDialog(0) discards the activity's managed dialog 0, so the next showDialog(0) builds it
 * again instead of reusing the old instance.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.content.DialogInterface;

/**
 * Drops the dismissed action dialog, so that the next threat gets its own.
 */
public class FileThreatDismissListener implements DialogInterface.OnDismissListener {

    private final VirusListActivityBase activity;

    public FileThreatDismissListener(VirusListActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(0);
    }
}

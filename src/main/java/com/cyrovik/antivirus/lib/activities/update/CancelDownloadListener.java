/*
 * Cancels the activity's downloadManager when there is one; a null manager means nothing to stop.
 * It then always calls downloadCancelled, so the screen closes whether or not a download was
 * running.
 */
package com.cyrovik.antivirus.lib.activities.update;

import android.content.DialogInterface;

/**
 * The progress dialog's cancel button: stops the screen's download and closes the screen.
 */
public class CancelDownloadListener implements DialogInterface.OnClickListener {

    private final DownloadBaseActivity activity;

    public CancelDownloadListener(DownloadBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.downloadManager != null) {
            activity.downloadManager.cancel();
        }
        activity.downloadCancelled();
    }
}

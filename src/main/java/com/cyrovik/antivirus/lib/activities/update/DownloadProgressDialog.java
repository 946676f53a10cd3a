/*
 * updateMessage replaces the dialog's progress text through setProgressText of
 * UpdateProgressDialog.
 */
package com.cyrovik.antivirus.lib.activities.update;

import android.content.Context;

/**
 * The progress dialog of a download screen.
 */
public class DownloadProgressDialog extends UpdateProgressDialog {

    public DownloadProgressDialog(Context context, int icon, String title, String message) {
        super(context, icon, title, message);
    }

    public void updateMessage(String message) {
        setProgressText(message);
    }
}

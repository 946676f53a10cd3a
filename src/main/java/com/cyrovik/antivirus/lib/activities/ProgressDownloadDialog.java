/*
 * Ties a progress dialog to ShortLinkActivity's startDownload, so the work begins from the dialog
 * rather than from the activity.
 */
package com.cyrovik.antivirus.lib.activities;

import android.content.Context;

import com.cyrovik.antivirus.lib.activities.update.UpdateProgressDialog;

/**
 * The progress dialog of ShortLinkActivity: the request starts when the dialog is first shown.
 */
public class ProgressDownloadDialog extends UpdateProgressDialog {

    public ProgressDownloadDialog(Context context, ShortLinkActivity activity, int icon, String title, String message) {
        super(context, icon, title, message);
        // The activity must be ready to download by the time the dialog appears.
        startOnFirstShow(activity::startDownload);
    }
}

/*
 * startOnFirstShow receives the activity's startDownload, so the download begins when the dialog
 * first appears and not when it is built.
 */
package com.cyrovik.antivirus.lib.activities.update;

import android.content.Context;

/**
 * The progress dialog of a DownloadBaseActivity: the screen's download starts when the dialog is
 * first shown.
 */
public class DefaultDownloadProgressDialog extends DownloadProgressDialog {

    public DefaultDownloadProgressDialog(Context context, DownloadBaseActivity activity, int icon, String title, String message) {
        super(context, icon, title, message);
        startOnFirstShow(activity::startDownload);
    }
}

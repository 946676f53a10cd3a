package com.cyrovik.antivirus.lib.activities.update;

import android.content.Context;

/**
 * The progress dialog of a DownloadBaseActivity: the screen's download starts when the dialog is
 * first shown.
 */
public class DefaultDownloadProgressDialog extends DownloadProgressDialog {

    private final DownloadBaseActivity activity;
    private boolean started;

    public DefaultDownloadProgressDialog(Context context, DownloadBaseActivity activity, int icon, String title, String message) {
        super(context, icon, title, message);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            activity.startDownload();
        }
    }
}

/*
 * Every button of the finish dialog calls the activity's finishWithResult. The which argument is
 * ignored, so all buttons close the screen the same way.
 */
package com.cyrovik.antivirus.lib.activities.update;

import android.content.DialogInterface;

/**
 * The finish dialog's button: closes the screen with RESULT_OK.
 */
public class FinishDownloadListener implements DialogInterface.OnClickListener {

    private final DownloadBaseActivity activity;

    public FinishDownloadListener(DownloadBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult();
    }
}

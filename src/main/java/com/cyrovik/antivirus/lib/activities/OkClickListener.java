package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog button, or the dialog's cancel, that closes its screen with no result.
 */
public class OkClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    protected final Activity activity;

    public OkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

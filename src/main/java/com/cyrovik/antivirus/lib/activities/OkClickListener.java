/*
 * All three callbacks call finish and set no result, so the caller sees RESULT_CANCELED unless the
 * activity set one earlier. The many subclasses only rename this behaviour.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog button, the dialog's cancel or a screen's button that closes its screen with no result.
 */
public class OkClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
        View.OnClickListener {

    /**
     * Held strongly for as long as the listener lives.
     */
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

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

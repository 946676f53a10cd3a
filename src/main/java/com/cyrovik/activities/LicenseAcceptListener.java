package com.cyrovik.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The licence dialog's accept button: closes the screen with RESULT_OK.
 */
public class LicenseAcceptListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public LicenseAcceptListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}

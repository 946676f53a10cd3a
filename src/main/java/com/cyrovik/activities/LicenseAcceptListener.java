/*
 * Used as a dialog button listener; the caller learns the choice through the activity result.
 */
package com.cyrovik.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import internal.AppSettings;
import unnamed.AppComponents;

/**
 * The licence dialog's accept button: stores the acceptance and closes the screen with RESULT_OK.
 */
public class LicenseAcceptListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public LicenseAcceptListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply writes to disk in the background, but the flag is already set in memory before
        // finish runs.
        AppComponents.getInstance().getSettings().getPreferences().edit().putBoolean(AppSettings.LICENSE_ACCEPTED, true).apply();
        // Sets RESULT_OK with an empty intent, while the reject and cancel listeners leave the
        // default result.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}

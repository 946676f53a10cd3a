package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.view.View;

/**
 * Closes the licence screen once read.
 */
public class LicenseClickListener implements View.OnClickListener {

    private final Activity activity;

    public LicenseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

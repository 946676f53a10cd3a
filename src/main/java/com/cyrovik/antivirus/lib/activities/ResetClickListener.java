/*
 * Reacts to a preference tap by asking the activity for its managed dialog 1.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.preference.Preference;

/**
 * Opens the reset confirmation (dialog 1) of the older settings screen.
 */
public class ResetClickListener implements Preference.OnPreferenceClickListener {

    private final Activity activity;

    public ResetClickListener(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showDialog(1);
        // Returning true marks the click as handled, so no further click handling runs.
        return true;
    }
}

/*
 * Adds nothing to OkClickListener; no result is set, so the activity ends with the platform's
 * default result.
 */
package com.cyrovik.activities;

import android.app.Activity;

import com.cyrovik.antivirus.lib.activities.OkClickListener;

/**
 * The licence dialog's reject button: closes the screen with RESULT_CANCELED, so the caller stops.
 */
public class LicenseRejectListener extends OkClickListener {

    public LicenseRejectListener(Activity activity) {
        super(activity);
    }
}

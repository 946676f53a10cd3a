/*
 * Adds nothing to OkClickListener; any of its callbacks finishes the activity.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;

/**
 * Closes the licence screen once read.
 */
public class LicenseClickListener extends OkClickListener {

    public LicenseClickListener(Activity activity) {
        super(activity);
    }
}

/*
 * Adds nothing to OkClickListener: the cancel finishes the activity and sets no result, exactly as
 * the reject button does.
 */
package com.cyrovik.activities;

import android.app.Activity;

import com.cyrovik.antivirus.lib.activities.OkClickListener;

/**
 * The licence dialog cancelled by the back key: as a reject.
 */
public class LicenseCancelListener extends OkClickListener {

    public LicenseCancelListener(Activity activity) {
        super(activity);
    }
}

/*
 * Adds nothing to OkClickListener; it finishes the activity without setting a result.
 */
package com.cyrovik.activities;

import android.app.Activity;

import com.cyrovik.antivirus.lib.activities.OkClickListener;

/**
 * The "later" button: closes the screen.
 */
public class LaterClickListener extends OkClickListener {

    public LaterClickListener(Activity activity) {
        super(activity);
    }
}

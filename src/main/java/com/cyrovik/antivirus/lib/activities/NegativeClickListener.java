/*
 * Adds nothing to OkClickListener; the button finishes the activity without a result.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;

/**
 * The e-mail dialog's cancel button: closes the screen, nothing is sent.
 */
public class NegativeClickListener extends OkClickListener {

    public NegativeClickListener(Activity activity) {
        super(activity);
    }
}

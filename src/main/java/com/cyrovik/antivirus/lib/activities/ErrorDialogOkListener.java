/*
 * Adds nothing to OkClickListener; the button finishes the activity and sets no result.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;

/**
 * The error dialog's OK button: closes the screen.
 */
public class ErrorDialogOkListener extends OkClickListener {

    public ErrorDialogOkListener(Activity activity) {
        super(activity);
    }
}

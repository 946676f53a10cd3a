/*
 * Adds nothing to OkClickListener; as the dialog's cancel listener, it finishes the activity.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;

/**
 * The e-mail dialog cancelled by the back key: closes the screen, nothing is sent.
 */
public class DialogCancelListener extends OkClickListener {

    public DialogCancelListener(Activity activity) {
        super(activity);
    }
}

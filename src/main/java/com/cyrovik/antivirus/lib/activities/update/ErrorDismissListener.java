/*
 * Adds nothing to OkClickListener; everything it does on a click comes from that class.
 */
package com.cyrovik.antivirus.lib.activities.update;

import android.app.Activity;

import com.cyrovik.antivirus.lib.activities.OkClickListener;

/**
 * The error dialog's button: closes the screen without a result.
 */
public class ErrorDismissListener extends OkClickListener {

    public ErrorDismissListener(Activity activity) {
        super(activity);
    }
}

/*
 * Hands the reset to the Application. The cast requires the app class to implement
 * ICyroVikLibApplication, as WidgetIntentFactory does, and the button index is ignored.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyrovik.ICyroVikLibApplication;

/**
 * Resets the settings once the user confirms.
 */
public class ResetConfirmListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ResetConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ICyroVikLibApplication) activity.getApplication()).resetSettings();
    }
}

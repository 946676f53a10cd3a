/*
 * A plain holder whose constructor ignores its activity, so the fields stay 0 or null until the
 * caller sets them.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;

/**
 * The icon, title and message of one of a screen's dialogs.
 */
public class DialogContent {

    public int iconId;
    public String title;
    public String message;

    public DialogContent(Activity activity) {
    }
}

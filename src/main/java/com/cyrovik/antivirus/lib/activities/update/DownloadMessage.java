/*
 * Mutable holder for one dialog's icon, title and message, filled in by the code that builds the
 * dialog.
 */
package com.cyrovik.antivirus.lib.activities.update;

import android.app.Activity;

/**
 * The icon, title and message of one of a download screen's dialogs.
 */
public class DownloadMessage {

    public int icon;
    public String title;
    public String message;

    public DownloadMessage(Activity activity) {
    }
}

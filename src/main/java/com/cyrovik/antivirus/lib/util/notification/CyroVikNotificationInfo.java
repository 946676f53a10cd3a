/*
 * Plain data holder for one notification: title text and a title resource, message, icon,
 * progress, dismissed/silent/ongoing flags and the Intent to fire on tap.
 */
package com.cyrovik.antivirus.lib.util.notification;

import android.content.Intent;

import com.cyrovik.R;

public class CyroVikNotificationInfo {
    public int iconResId;
    public String title;
    public int titleResId;
    public String message;
    public boolean dismissed;
    public int progress;
    public static final int appNameResId = R.string.app_name_long;
    public Intent contentIntent;
    public boolean silent;
    public boolean ongoing;

    public CyroVikNotificationInfo(String title, String message) {
        initialize(title, message);
    }

    /**
     * Runs the shared defaults first, so the given icon replaces the default shield drawable.
     */
    public CyroVikNotificationInfo(String title, String message, int icon) {
        initialize(title, message);
        iconResId = icon;
    }

    private void initialize(String title, String message) {
        // Title resource always starts as the long app name; silent and ongoing are never set here
        // and stay false.
        titleResId = appNameResId;
        this.title = title;
        this.message = message;
        iconResId = R.drawable.notifier_shield;
        dismissed = false;
        progress = 0;
        contentIntent = new Intent();
    }
}

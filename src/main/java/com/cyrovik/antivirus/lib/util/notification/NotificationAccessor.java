/*
 * Keeps one accessor for the process and picks the subclass by SDK level at first use; the
 * two-argument showNotification fills in the icon, title, main-screen intent and ongoing flag,
 * then hands off to the subclass's version.
 */
package com.cyrovik.antivirus.lib.util.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyrovik.R;
import com.cyrovik.WidgetIntentFactory;

/**
 * Shows and removes the older screens' notifications. A notification's id is the string resource
 * of its text; a tap opens the app's main screen.
 */
public abstract class NotificationAccessor {

    private static NotificationAccessor instance;

    public static synchronized NotificationAccessor getInstance() {
        if (instance == null) {
            // HONEYCOMB is API level 11; older devices get the 2.3 variant.
            instance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ? new NotificationAccessorSdk3_0() : new NotificationAccessorSdk2_3();
        }
        return instance;
    }

    public abstract void showNotification(Context context, int id, int icon, String title, String text, Intent intent, int flags);

    /**
     * Shows the ongoing notification whose text is the string resource id.
     */
    public void showNotification(Context context, int id) {
        // The id is the string resource, so cancel must be given the same resource to remove it;
        // ongoing means the user cannot swipe it away.
        showNotification(context, id, R.drawable.ic_status_normal, context.getString(R.string.app_name),
                context.getString(id), WidgetIntentFactory.getInstance().getMainIntent(), Notification.FLAG_ONGOING_EVENT);
    }

    public void cancel(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public void cancelNotification(Context context, int id) {
        cancel(context, id);
    }
}

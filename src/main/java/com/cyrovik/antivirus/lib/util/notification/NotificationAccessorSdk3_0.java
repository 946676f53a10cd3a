/*
 * Posts a notification built with Notification.Builder that opens the given intent as an activity.
 * The timestamp is the current time unless the flags mark the notification ongoing. The caller's
 * flags replace the builder's and have FLAG_HIGH_PRIORITY added.
 */
package com.cyrovik.antivirus.lib.util.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationAccessorSdk3_0 extends NotificationAccessor{

	@Override
    @SuppressWarnings("deprecation")
	public final void showNotification(Context context,int id, int icon, String title,
			String text, Intent intent, int flags) {
    	final NotificationManager notificationManager = 
        		(NotificationManager) context.getSystemService
        		(Context.NOTIFICATION_SERVICE);        
		// With FLAG_ONGOING_EVENT set, when is 0; otherwise it is the current time.
		final long when = (flags & Notification.FLAG_ONGOING_EVENT) == 0 ? System
				.currentTimeMillis() : 0;
		// One PendingIntent per notification id, its extras kept up to date.
		final PendingIntent contentIntent = PendingIntent.getActivity(context,
				id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		final Notification notification = new Notification.Builder(context)
        .setSmallIcon(icon)
        .setContentTitle(title)
        .setContentText(text)
		.setContentIntent(contentIntent)
        .setWhen(when)
        .getNotification();       

		// The assignment overwrites any flags the builder set, so the caller's flags plus
		// FLAG_HIGH_PRIORITY make up the full set.
		notification.flags = flags | Notification.FLAG_HIGH_PRIORITY;
        // Posting again with the same id replaces the earlier notification with that id.
        notificationManager.notify(id, notification);        
	}
}

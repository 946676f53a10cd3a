package com.cyrovik.antivirus.lib.util.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationAccessorSdk2_3 extends NotificationAccessor{

	@Override
	public final void showNotification(Context context,int id, int icon, String title,
			String text, Intent intent, int flags) {
		// Any failure is printed and swallowed, so callers never see an exception from here.
		try {
		    final NotificationManager notificationManager = 
		    		(NotificationManager) context.getSystemService
		    		(Context.NOTIFICATION_SERVICE);
            // Ongoing notifications get when = 0 instead of the current time, so posting them
            // again leaves their timestamp unchanged.
            final long when = (flags & Notification.FLAG_ONGOING_EVENT) == 0 ? System.currentTimeMillis() : 0;
            final Notification notification = new Notification(icon, text, when);
    		notification.flags = flags;
			// The notification id is the request code, so each notification keeps its own
			// PendingIntent, and showing the same id again brings its extras up to date.
			PendingIntent contentIntent = PendingIntent.getActivity(context, id,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, title, text, contentIntent);
			notificationManager.notify(id,notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

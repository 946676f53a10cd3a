/*
 * Routes notification broadcasts: a refresh action always refreshes, while start and stop act only
 * when the intent carries a "virus" extra. setNotificationActive builds exactly such an intent
 * addressed to this receiver, so its requests always pass that check.
 */
package com.cyrovik.antivirus.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrovik.antivirus.lib.util.MyContext;

import unnamed.AppComponents;

public class NotificationReceiver extends BroadcastReceiver {
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("intent.action.notification.refresh".equals(intent.getAction())) {
			AppComponents.getComponent().getNotifications().refreshNotification();
		} else {
			Bundle bundle = intent.getExtras();
			// Start or stop intents that lack the "virus" key, or that have no extras at all, are
			// dropped without any effect.
			if (bundle != null && bundle.containsKey("virus")) {
				if ("intent.action.notification.start".equals(intent.getAction()))
				{
					AppComponents.getComponent().getNotifications().startNotification();
				}

				else if ("intent.action.notification.stop".equals(intent.getAction()))
				{
					AppComponents.getComponent().getNotifications().stopNotification();
				}

			}
		}
	}
	
	public static void setNotificationActive(boolean active)
	{
		// Explicit intent naming this class, sent through the application context from MyContext.
		Intent requestIntent = new Intent(MyContext.getContext(), NotificationReceiver.class);

		if (active) requestIntent.setAction("intent.action.notification.start");
		else requestIntent.setAction("intent.action.notification.stop");

		requestIntent.putExtra("virus", true);

		MyContext.getContext().sendBroadcast(requestIntent);
	}
	
}

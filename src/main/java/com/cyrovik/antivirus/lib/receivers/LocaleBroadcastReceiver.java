/*
 * Receives broadcasts and, for the system locale-changed action only, passes the context to the
 * notifications component's onLocaleChanged.
 */
package com.cyrovik.antivirus.lib.receivers;

import android.content.Context;
import android.content.Intent;

import unnamed.AppComponents;
import unnamed.BaseReceiver;
import unnamed.Logger;

public class LocaleBroadcastReceiver extends BaseReceiver {

    @Override
    public void onReceiveIntent(Context context, Intent intent) {

        Logger.info("LocaleBroadcastReceiver onReceive");

        String action = intent.getAction();
        // Any other action that reaches this receiver is logged and otherwise ignored.
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)){
            AppComponents.getComponent().getNotifications().onLocaleChanged(context);
        }
    }
}

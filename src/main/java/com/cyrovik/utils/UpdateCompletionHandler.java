/*
 * Sends an explicit widget-update broadcast to the app's widget provider, carrying the ids of all
 * its placed widgets, so each one is redrawn; with no widgets placed the id array is empty.
 */
package com.cyrovik.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cyrovik.WidgetIntentFactory;
import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * What follows a finished background update: the app's widgets are drawn again.
 */
public class UpdateCompletionHandler {

    private static final UpdateCompletionHandler instance = new UpdateCompletionHandler();

    public static UpdateCompletionHandler getInstance() {
        return instance;
    }

    public void onUpdateFinished() {
        final Context context = MyContext.getContext();
        // The provider class comes from WidgetIntentFactory, so the broadcast reaches only that
        // receiver.
        final ComponentName provider = new ComponentName(context, WidgetIntentFactory.getInstance().getWidgetProviderClass());
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(provider)));
    }
}

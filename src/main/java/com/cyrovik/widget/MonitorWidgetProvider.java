/*
 * On each widget update, opens the activity from WidgetIntentFactory when the date check and
 * settings flag both fail, otherwise refreshes through the shared updater.
 */
package com.cyrovik.widget;

import android.content.Context;
import android.content.Intent;

import com.cyrovik.WidgetIntentFactory;

import unnamed.AppComponents;
import unnamed.BaseWidgetProvider;
import unnamed.DateFormatter;

/**
 * This class represents monitor widget
 */
public class MonitorWidgetProvider extends BaseWidgetProvider {
    @Override
    public void updateWidget(final Context context) {
        // Either a valid date or enabled settings skips the launch.
        if (!DateFormatter.isDateValid() && !AppComponents.getInstance().getSettings().isEnabled()) {
            final Intent intent = WidgetIntentFactory.getInstance().createIntent(context);
            // Android requires this flag when starting an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            AppComponents.getInstance().getUpdater().refresh(context);
        }
    }
}

/*
 * Builds one RemoteViews from the monitor setting and pushes it to every instance of the app's
 * widget provider. The tap action is a broadcast of ACTION_APPWIDGET_UPDATE to that provider. The
 * broadcast carries all current widget ids, so a tap asks the provider to redraw them.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.cyrovik.R;
import com.cyrovik.WidgetIntentFactory;

/**
 * Draws the monitor widget: the monitor's state, and a tap that updates the widget again.
 */
public class WidgetUpdater {

    public void refresh(Context context) {
        final boolean on = AppComponents.getInstance().getSettings().isEnabled();
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_monitor);
        views.setImageViewResource(R.id.widget_monitor_icon,
                on ? R.drawable.widget_monitor_on : R.drawable.widget_monitor_off);
        views.setTextViewText(R.id.widget_monitor_text,
                context.getString(on ? R.string.widget_monitor_on : R.string.widget_monitor_off));

        final ComponentName provider = new ComponentName(context,
                WidgetIntentFactory.getInstance().getWidgetProviderClass());
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Read once and used both for the tap extras and the update; with no widgets placed the
        // array is empty and nothing is drawn.
        final int[] ids = manager.getAppWidgetIds(provider);
        final Intent tap = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent, so the stored
        // ids stay current after widgets are added or removed.
        views.setOnClickPendingIntent(R.id.widget_monitor,
                PendingIntentHelper.getBroadcast(context, tap, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.updateAppWidget(ids, views);
    }
}

package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * A home-screen widget that redraws itself through updateWidget on every update.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context);
    }

    public abstract void updateWidget(Context context);

    /**
     * Shows the monitor's current state on the widget.
     */
    public static void syncWithMonitor(Context context) {
        AppComponents.getInstance().getUpdater().refresh(context);
    }
}

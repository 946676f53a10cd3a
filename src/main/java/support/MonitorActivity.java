/*
 * Base activity that builds a Monitor in initMonitor and redraws its list and the widget whenever
 * the monitor reports a change. Monitor extends the library MonitorController: it caches the
 * settings' enabled flag and starts or stops the monitor. On onStateChanged it reads the flag
 * again on the UI thread, then calls onMonitorStateChanged. initMonitor must run before the
 * monitor field is used, since the field starts out null.
 */
package support;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cyrovik.antivirus.lib.monitor.MonitorController;
import com.tallevik.ActionBarActivity;

import unnamed.AppComponents;
import unnamed.BaseWidgetProvider;

/**
 * An older screen that shows and switches the monitor through the app's monitor controller.
 */
public abstract class MonitorActivity extends ActionBarActivity {

    public Monitor monitor;

    /**
     * The monitor controller with the switch as the older screens use it: enabled is the monitor
     * switch of the settings.
     */
    public class Monitor extends MonitorController {

        public boolean enabled;

        public Monitor(Context context) {
            super(context);
            // Read once at construction; later changes arrive through onStateChanged.
            enabled = AppComponents.getInstance().getSettings().isEnabled();
        }

        /**
         * Switches the monitor on and starts its service; the service reports its state later.
         */
        public void enable() {
            setAutoStart(true);
            AppComponents.getInstance().getMonitorRunner().start();
            // Set right away, before the service runs; onStateChanged later replaces it with the
            // value from the settings.
            enabled = true;
        }

        public void disable() {
            // Only the parent's stop is called; auto-start is not switched off here, unlike in
            // enable.
            stop();
            enabled = false;
        }

        @Override
        public void onStateChanged(Context context) {
            // Views may only be changed on the UI thread, so both the flag and the redraw are
            // posted there; runOnUiThread runs at once when already on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    enabled = AppComponents.getInstance().getSettings().isEnabled();
                    onMonitorStateChanged();
                }
            });
        }
    }

    /**
     * Makes the monitor and follows the service while it runs.
     */
    public void initMonitor() {
        monitor = new Monitor(this);
        monitor.refresh();
    }

    /**
     * Shows the monitor's state: the screen's list and the widget.
     */
    public void onMonitorStateChanged() {
        final View list = findViewById(android.R.id.list);
        // Only a list view backed by a BaseAdapter is refreshed; a missing view, another view type
        // or another adapter is left alone.
        if (list instanceof AbsListView && ((AbsListView) list).getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) ((AbsListView) list).getAdapter()).notifyDataSetChanged();
        }
        // The widget is synced on every change, whether or not a list was found.
        BaseWidgetProvider.syncWithMonitor(this);
    }
}

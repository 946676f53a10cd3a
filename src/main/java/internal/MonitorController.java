/*
 * Keeps a local monitorOn flag in step with the shared Settings. load reads the flag, while enable
 * and disable change the auto-start setting, start or stop the monitor runner and set the flag.
 * attach should run before enable, because enable passes context to the runner.
 */
package internal;

import android.content.Context;

import com.cyrovik.antivirus.lib.util.MyContext;

import unnamed.AppComponents;

/**
 * The older widget's monitor switch: it reads the monitor's state from the settings and turns
 * the monitor on and off, service included.
 */
public class MonitorController {

    public Context context;
    public boolean monitorOn;

    public void attach() {
        // A context set earlier is kept; only a null one is filled from MyContext.
        if (context == null) {
            context = MyContext.getContext();
        }
    }

    public void load() {
        monitorOn = AppComponents.getInstance().getSettings().isEnabled();
    }

    public void enable() {
        AppComponents.getInstance().getSettings().setAutoStart(true);
        AppComponents.getInstance().getMonitorRunner().start(context, "StartFromCyroVik");
        // The flag is set without waiting for the runner; load reads the settings again.
        monitorOn = true;
    }

    public void disable() {
        AppComponents.getInstance().getSettings().setAutoStart(false);
        AppComponents.getInstance().getMonitorRunner().stop();
        monitorOn = false;
    }
}

/*
 * Builds an Intent for MonitorService and either starts or stops the service with it. Both
 * no-argument methods take the process-wide context from MyContext. The two-argument start puts
 * the caller's string on the Intent as an extra key with the value true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.cyrovik.antivirus.lib.monitor.MonitorService;
import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Starts and stops the monitor service. From Android 8 on it starts as a foreground service when it
 * shows its notification, as the service then goes to the foreground.
 */
public class MonitorRunner {

    /**
     * Starts the service with the extra (StartFromCyroVik or StartFromAlarm) set.
     */
    public void start(Context context, String extra) {
        // The caller's string becomes the extra's key and the value is always true. For example,
        // start() passes its default key.
        final Intent intent = new Intent(context, MonitorService.class).putExtra(extra, true);
        // A foreground start needs both conditions. If DateFormatter.isForegroundRequired() is
        // false or the notification setting is off, the service is started with plain
        // startService.
        if (DateFormatter.isForegroundRequired() && AppComponents.getInstance().getSettings().shouldShowNotification()) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    public void start() {
        start(MyContext.getContext(), "StartFromCyroVik");
    }

    public void stop() {
        final Context context = MyContext.getContext();
        // Stopping needs no extra, because only the service class identifies the service.
        context.stopService(new Intent(context, MonitorService.class));
    }
}

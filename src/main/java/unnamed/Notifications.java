/*
 * Builds and posts the app's notifications through NotificationManager. Every builder comes from
 * builder(), which on Android 8 and later creates the needed channel the first time it is used. It
 * also attaches a tap action that opens the intent from WidgetIntentFactory. The status
 * notification always uses NotificationIds.NOTIFICATION_ID, so startNotification,
 * refreshNotification and removeNotification all replace or cancel the same entry. All messages
 * share R.id.notification_message, so a new message replaces the previous one. onLocaleChanged
 * renames the existing channels and then posts the status notification again or removes it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyrovik.R;
import com.cyrovik.WidgetIntentFactory;
import com.cyrovik.antivirus.lib.util.CyroVikProcesses;
import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The app's notifications: the monitor's ongoing one and the messages about checked apps. Both
 * open the main screen.
 */
public class Notifications {

    /**
     * On Android 8 and later a channel id stays in the system once it is created. Changing these
     * strings would leave the old channel behind in the system settings.
     */
    public static final String CHANNEL_MONITOR = "monitor";
    public static final String CHANNEL_MESSAGES = "messages";

    public Notification createNotification(Context context) {
        // The notification is ongoing, so the user cannot swipe it away. startNotification posts
        // it under NOTIFICATION_ID.
        return builder(context, CHANNEL_MONITOR)
                .setSmallIcon(R.drawable.monitor_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.widget_monitor_on))
                .setOngoing(true)
                .build();
    }

    public void removeNotification() {
        manager(MyContext.getContext()).cancel(NotificationIds.NOTIFICATION_ID);
    }

    /**
     * Shows a message with the given icon; a threat message comes with high priority.
     */
    public void showNotification(String title, int icon, boolean threat) {
        final Context context = MyContext.getContext();
        final Notification notification = builder(context, CHANNEL_MESSAGES)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setPriority(threat ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .build();
        // All messages share one id and have no tag, so a second message replaces the first
        // instead of stacking.
        manager(context).notify(R.id.notification_message, notification);
    }

    private static NotificationCompat.Builder builder(Context context, String channel) {
        final NotificationManager manager = manager(context);
        // A channel is created only when it does not exist yet. After that, this code cannot
        // change its importance, and only onLocaleChanged renames it. The monitor channel is low
        // importance (no sound), and the messages channel is high importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channel) == null) {
            final boolean monitor = CHANNEL_MONITOR.equals(channel);
            manager.createNotificationChannel(new NotificationChannel(channel,
                    context.getString(monitor ? R.string.monitor_channel : R.string.monitor_channel_messages),
                    monitor ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH));
        }
        final Intent main = WidgetIntentFactory.getInstance().createIntent(context);
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags. The request
        // code is always 0.
        final int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return new NotificationCompat.Builder(context, channel)
                .setContentIntent(PendingIntent.getActivity(context, 0, main, immutable));
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * Posts the status notification again while the monitor runs and the general setting asks
     * for it; removes it otherwise.
     */
    public void refreshNotification() {
        // The status notification is posted only when the notification setting is on and the
        // monitor process is running. If either is false, it is cancelled.
        if (AppComponents.getInstance().getSettings().shouldShowNotification() && CyroVikProcesses.isMonitorRunning()) {
            startNotification();
        } else {
            stopNotification();
        }
    }

    public void startNotification() {
        final Context context = MyContext.getContext();
        manager(context).notify(NotificationIds.NOTIFICATION_ID, createNotification(context));
    }

    public void stopNotification() {
        removeNotification();
    }

    /**
     * Names the channels and the status notification in the new language.
     */
    public void onLocaleChanged(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only channels that already exist are renamed. A channel that is missing gets the new
            // language's name when builder() first creates it.
            for (String id : new String[]{CHANNEL_MONITOR, CHANNEL_MESSAGES}) {
                final NotificationChannel channel = manager(context).getNotificationChannel(id);
                if (channel != null) {
                    channel.setName(context.getString(CHANNEL_MONITOR.equals(id) ? R.string.monitor_channel : R.string.monitor_channel_messages));
                    // Calling createNotificationChannel again for an existing channel updates its
                    // name, but it keeps the importance the user chose.
                    manager(context).createNotificationChannel(channel);
                }
            }
        }
        // This runs on every API level, so the status notification's text is rebuilt from the
        // current resources.
        refreshNotification();
    }
}

/*
 * Posts pushed notifications on their own channel, announces data changes through the
 * ContentResolver, and hands the status notification over to Notifications. show() copies every
 * pushed extra onto an Intent for MainActivity. It posts under the data's tag plus one fixed id,
 * so pushes with different tags appear side by side, and a push with the same tag replaces the
 * earlier one.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.ui.main.MainActivity;

import java.util.Map;
import java.util.Objects;

/**
 * The app's notifications.
 */
public class Notifier {


    public static final String PUSH_CHANNEL = "push";
    /**
     * All pushes share this id, so only the tag given to notify() tells them apart.
     */
    private static final int PUSH_ID = 9;

    /**
     * Shows a pushed notification; tapping it opens the main screen with the pushed data as
     * extras (e.g. "fragment_tag" and "friend_email" open a friend's profile).
     */
    public void show(NotificationData data, Map<String, String> extras) {
        final Context context = MyContext.getContext();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every show. Creating a channel that already exists is allowed and keeps
            // the user's settings.
            manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK lets the tap open MainActivity from outside the app's own tasks.
        final Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With an empty map, the Intent only opens the main screen.
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        // The request code follows the tag, so each notification keeps its own tap action.
        final PendingIntent open = PendingIntent.getActivity(context, Objects.hashCode(data.tag), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(data.tag, PUSH_ID, new NotificationCompat.Builder(context, PUSH_CHANNEL)
                .setSmallIcon(R.drawable.help_friend_notification)
                .setContentTitle(data.title)
                .setContentText(data.body)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }


    /**
     * Announces a change of the data under the address to its watchers (kind: what changed, for
     * the log).
     */
    public void notifyChange(int kind, Uri uri) {
        Logger.log("Change " + kind + ": " + uri);
        // Passing null excludes no observer, so every observer registered for the URI is told.
        MyContext.getContext().getContentResolver().notifyChange(uri, null);
    }


    /**
     * Shows or removes the status notification as the general setting now asks.
     */
    public void showWidgetNotification(Context context) {
        // The context is not used here. Notifications.refreshNotification reads the setting and
        // the monitor state on its own.
        AppComponents.getInstance().getNotifications().refreshNotification();
    }
}

/*
 * Both values are generated R.id constants, so they differ from each other and from every other id
 * in the app's resources.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Notification ids: resource ids, so that their names can be logged.
 */
public class NotificationIds {

    public static final int NOTIFICATION_ID = R.id.notification_monitor;

    public static final int SCANNER_ID = R.id.notification_scanner;
}

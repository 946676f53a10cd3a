package unnamed;

import com.cyrovik.R;

/**
 * Notification ids: resource ids, so that their names can be logged.
 */
public class NotificationIds {

    // issue 6: monitor
    public static final int NOTIFICATION_ID = R.id.notification_monitor;

    // issue 3: scanner
    public static final int SCANNER_ID = R.id.notification_scanner;
}

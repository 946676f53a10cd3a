package unnamed;

import com.cyrovik.R;

/**
 * Strings of the screens and messages (stands for R).
 */
public class DownloadResources {

    // issue 6: monitor
    public static final int MESSAGE_THREAT = R.string.monitor_message_threat;
    public static final int MESSAGE_NO_THREAT = R.string.monitor_message_no_threat;
    public static final int NO_LICENSE_MESSAGE = R.string.monitor_no_license_message;
    public static final int MONITOR_ACTIVE_MESSAGE = R.string.monitor_active_message;
    public static final int CONFIRM_MONITOR_TITLE = R.string.monitor_confirm_title;
    public static final int CONFIRM_MONITOR_MESSAGE = R.string.monitor_confirm_message;
}

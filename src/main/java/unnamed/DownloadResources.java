package unnamed;

import com.cyrovik.R;

/**
 * The resources of the download and send screens under the names the code uses.
 */
public class DownloadResources {

    // issue 5: update
    public static final int NO_CONNECTION_MESSAGE = R.string.update_no_connection_message;
    public static final int NETWORK_NOT_ALLOWED_MESSAGE = R.string.update_network_not_allowed_message;

    // issue 8: settings, permission, licence, toasts, notifications
    public static final int SCREEN_TITLE_DEFAULT = R.string.permission_title_default;
    public static final int SCREEN_TITLE_NOTIFICATION = R.string.permission_title_notification;
    public static final int SCREEN_TITLE_STORAGE = R.string.permission_title_storage;

    // issue 6: monitor
    public static final int MESSAGE_THREAT = R.string.monitor_message_threat;
    public static final int MESSAGE_NO_THREAT = R.string.monitor_message_no_threat;
    public static final int NO_LICENSE_MESSAGE = R.string.monitor_no_license_message;
    public static final int MONITOR_ACTIVE_MESSAGE = R.string.monitor_active_message;
    public static final int CONFIRM_MONITOR_TITLE = R.string.monitor_confirm_title;
    public static final int CONFIRM_MONITOR_MESSAGE = R.string.monitor_confirm_message;

    // issue 9: help a friend and push
    public static final int cancelLabel = R.string.task_dialog_cancel;
    public static final int retryLabel = R.string.task_dialog_retry;
    public static final int defaultActionLabel = R.string.task_dialog_ok;

    // issue 10: send a file for analysis
    public static final int CANCELLED_MESSAGE = R.string.send_cancelled;
    public static final int SUCCESS_MESSAGE = R.string.send_success_format;
    public static final int READ_ONLY_AREA_ERROR = R.string.send_read_only_area_error;
    public static final int GENERIC_ERROR = R.string.send_generic_error;
    public static final int GENERIC_ERROR_2 = R.string.send_threat_error;
    public static final int DIALOG_TITLE = R.string.send_dialog_title;
    public static final int DIALOG_MESSAGE = R.string.send_dialog_message;
}

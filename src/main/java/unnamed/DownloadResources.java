/*
 * Static aliases for string resource ids, grouped by the screens that show them: download and
 * network errors, permission screen titles, monitor messages, task dialog buttons, threat list
 * texts, send and scan texts, statistics labels, and list and quarantine descriptions. The values
 * are resource ids, not text, so callers resolve them through a Context, for example with
 * getString or setText. Several aliases share one resource, so changing a resource changes every
 * screen that uses any of its aliases.
 */
package unnamed;

import com.cyrovik.R;

/**
 * The resources of the download and send screens under the names the code uses.
 */
public class DownloadResources {

    /**
     * Shown when an update can't reach the network, or when the current network isn't allowed for
     * it.
     */
    public static final int NO_CONNECTION_MESSAGE = R.string.update_no_connection_message;
    public static final int NETWORK_NOT_ALLOWED_MESSAGE = R.string.update_network_not_allowed_message;

    /**
     * Titles of the permission screen: a general one, one for notifications and one for storage.
     */
    public static final int SCREEN_TITLE_DEFAULT = R.string.permission_title_default;
    public static final int SCREEN_TITLE_NOTIFICATION = R.string.permission_title_notification;
    public static final int SCREEN_TITLE_STORAGE = R.string.permission_title_storage;

    /**
     * Monitor texts: a result with and without a threat, a missing licence, the monitor running,
     * and the confirmation dialog's title and message.
     */
    public static final int MESSAGE_THREAT = R.string.monitor_message_threat;
    public static final int MESSAGE_NO_THREAT = R.string.monitor_message_no_threat;
    public static final int NO_LICENSE_MESSAGE = R.string.monitor_no_license_message;
    public static final int MONITOR_ACTIVE_MESSAGE = R.string.monitor_active_message;
    public static final int CONFIRM_MONITOR_TITLE = R.string.monitor_confirm_title;
    public static final int CONFIRM_MONITOR_MESSAGE = R.string.monitor_confirm_message;

    /**
     * Button labels of the task progress dialog: cancel, retry and the default action.
     */
    public static final int cancelLabel = R.string.task_dialog_cancel;
    public static final int retryLabel = R.string.task_dialog_retry;
    public static final int defaultActionLabel = R.string.task_dialog_ok;
    /**
     * Three separate ignore warnings, one resource each.
     */
    public static final int IGNORE_WARNING_FIRST = R.string.threats_ignore_warning_first;
    public static final int IGNORE_WARNING_SECOND = R.string.threats_ignore_warning_second;
    public static final int IGNORE_WARNING_THIRD = R.string.threats_ignore_warning_third;
    /**
     * Results of threat actions: deleted, cured, cure failed, quarantined and ignored.
     */
    public static final int MSG_DELETED = R.string.threats_deleted;
    public static final int MSG_CURED = R.string.threats_cured;
    public static final int MSG_CURE_FAILED = R.string.threats_cure_failed;
    public static final int MSG_QUARANTINED = R.string.threats_quarantined;
    public static final int MSG_IGNORED = R.string.threats_ignored;
    public static final int OVERLAY_MESSAGE = R.string.threats_overlay_message;
    /**
     * The threat card, in its normal form and in its denied form.
     */
    public static final int cardTitle = R.string.threats_card_title;
    public static final int cardMessage = R.string.threats_card_message;
    public static final int cardTitleDeny = R.string.threats_card_title_deny;
    public static final int cardMessageDeny = R.string.threats_card_message_deny;
    /**
     * Error texts for each threat action and for a missing permission.
     */
    public static final int cureErrorMessage = R.string.threats_cure_error;
    public static final int deleteErrorMessage = R.string.threats_delete_error;
    public static final int quarantineErrorMessage = R.string.threats_quarantine_error;
    public static final int permissionErrorMessage = R.string.threats_permission_error;
    public static final int emptyMessage = R.string.threats_empty;
    /**
     * Collapse and expand labels, the progress dialog's texts, the report text in read-only and
     * normal form, and the scan summary.
     */
    public static final int labelCollapse = R.string.threats_collapse;
    public static final int labelExpand = R.string.threats_expand;
    public static final int progressTitle = R.string.threats_progress_title;
    public static final int progressMessage = R.string.threats_progress_message;
    public static final int reportReadOnlyText = R.string.threats_report_read_only;
    public static final int reportText = R.string.threats_report;
    public static final int scanSummary = R.string.threats_summary;

    /**
     * Texts of sending: cancelled, success, the error cases, and the send dialog's title and
     * message.
     */
    public static final int CANCELLED_MESSAGE = R.string.send_cancelled;
    public static final int SUCCESS_MESSAGE = R.string.send_success_format;
    public static final int READ_ONLY_AREA_ERROR = R.string.send_read_only_area_error;
    public static final int GENERIC_ERROR = R.string.send_generic_error;
    public static final int SEND_THREAT_ERROR = R.string.send_threat_error;
    public static final int DIALOG_TITLE = R.string.send_dialog_title;
    public static final int DIALOG_MESSAGE = R.string.send_dialog_message;
    /**
     * Scanner titles, one per scan kind.
     */
    public static final int TITLE_FAST_SCAN = R.string.scanner_title_fast;
    public static final int TITLE_FULL_SCAN = R.string.scanner_title_full;
    public static final int TITLE_CUSTOM_SCAN = R.string.scanner_title_custom;
    /**
     * The _WHITE aliases point at the same three resources as the plain titles, so both show the
     * same text.
     */
    public static final int TITLE_FAST_SCAN_WHITE = R.string.scanner_title_fast;
    public static final int TITLE_FULL_SCAN_WHITE = R.string.scanner_title_full;
    public static final int TITLE_CUSTOM_SCAN_WHITE = R.string.scanner_title_custom;
    public static final int no_sd_card_message = R.string.no_sd_card_message;

    /**
     * Field labels of a statistics entry's details.
     */
    public static final int FILE_LABEL = R.string.statistic_label_file;
    public static final int DATE_LABEL = R.string.statistic_label_date;
    public static final int APP_LABEL = R.string.statistic_label_app;
    public static final int PATH_LABEL = R.string.statistic_label_path;
    public static final int EVENT_LABEL = R.string.statistic_label_event;
    public static final int THREAT_LABEL = R.string.statistic_label_threat;
    public static final int THREAT_NAME_LABEL = R.string.statistic_label_threat_name;
    /**
     * Event and action texts of statistics entries; a constant shows the text of the resource it
     * holds, so read the resource name on its line to see which text a constant gives.
     */
    public static final int EVENT_DISABLED = R.string.statistic_event_disabled;
    public static final int HEAL_OK = R.string.statistic_action_clean;
    public static final int HEAL_FAILED = R.string.statistic_action_infected;
    public static final int ACTION_WARN = R.string.statistic_action_monitor_stopped;
    public static final int ACTION_ENABLED = R.string.statistic_action_cured;
    public static final int ACTION_ATTENTION = R.string.statistic_action_attention;
    public static final int ACTION_ATTENTION_ALT = R.string.statistic_action_ignored;
    public static final int ACTION_ATTENTION_ALT_ERROR = R.string.statistic_action_detected;
    /**
     * Texts shown after deleting or restoring several list items, and the undo label.
     */
    public static final int MULTIPLE_FIRST_MESSAGE = R.string.list_items_deleted;
    public static final int MULTIPLE_SECOND_MESSAGE = R.string.list_items_restored;
    public static final int MULTIPLE_ACTION_MESSAGE = R.string.list_undo;
    /**
     * Description fields of a quarantine entry: threat, file, date and path.
     */
    public static final int DESCRIPTION_THREAT = R.string.quarantine_description_threat;
    public static final int DESCRIPTION_FILE = R.string.quarantine_description_file;
    public static final int DESCRIPTION_DATE = R.string.quarantine_description_date;
    public static final int DESCRIPTION_PATH = R.string.quarantine_description_path;
}

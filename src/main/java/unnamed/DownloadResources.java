package unnamed;

import com.cyrovik.R;

/**
 * Texts of the screens (stands for R.string).
 */
public class DownloadResources {

    // issue 7: statistics and quarantine
    public static final int FILE_LABEL = R.string.statistic_label_file;
    public static final int DATE_LABEL = R.string.statistic_label_date;
    public static final int APP_LABEL = R.string.statistic_label_app;
    public static final int PATH_LABEL = R.string.statistic_label_path;
    public static final int EVENT_LABEL = R.string.statistic_label_event;
    public static final int THREAT_LABEL = R.string.statistic_label_threat;
    public static final int THREAT_NAME_LABEL = R.string.statistic_label_threat_name;
    public static final int EVENT_DISABLED = R.string.statistic_event_disabled;
    public static final int HEAL_OK = R.string.statistic_action_clean;
    public static final int HEAL_FAILED = R.string.statistic_action_infected;
    public static final int ACTION_WARN = R.string.statistic_action_monitor_stopped;
    public static final int ACTION_ENABLED = R.string.statistic_action_cured;
    public static final int ACTION_ATTENTION = R.string.statistic_action_attention;
    public static final int ACTION_ATTENTION_ALT = R.string.statistic_action_ignored;
    public static final int ACTION_ATTENTION_ALT_ERROR = R.string.statistic_action_not_healed;
    public static final int MULTIPLE_FIRST_MESSAGE = R.string.list_items_deleted;
    public static final int MULTIPLE_SECOND_MESSAGE = R.string.list_items_restored;
    public static final int MULTIPLE_ACTION_MESSAGE = R.string.list_undo;
    public static final int DESCRIPTION_THREAT = R.string.quarantine_description_threat;
    public static final int DESCRIPTION_FILE = R.string.quarantine_description_file;
    public static final int DESCRIPTION_DATE = R.string.quarantine_description_date;
    public static final int DESCRIPTION_PATH = R.string.quarantine_description_path;
}

package unnamed;

import com.cyrovik.R;

/**
 * Icons and titles of the screens (stands for R).
 */
public class IconResources {

    // issue 7: statistics and quarantine
    public static final int ICON_THREAT = R.drawable.statistic_threat;
    public static final int ICON_FILE = R.drawable.statistic_file;
    public static final int ICON_DATE = R.drawable.statistic_date;
    public static final int ICON_APP = R.drawable.statistic_app;
    public static final int ICON_EVENT = R.drawable.statistic_event;
    public static final int ICON_PATH = R.drawable.statistic_path;
    public static final int DELETE_ICON = R.drawable.statistic_delete;
    public static final int TITLE_THREAT = R.string.quarantine_title_threat;
    public static final int TITLE_FILE = R.string.quarantine_title_file;
    public static final int TITLE_DATE = R.string.quarantine_title_date;
    public static final int TITLE_PATH = R.string.quarantine_title_path;
}

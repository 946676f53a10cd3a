/*
 * Holds drawable, layout and string ids as named int constants, grouped by screen: check-box
 * states, the permission screen's layouts, monitor notification icons, threat list icons,
 * statistic icons and quarantine titles. MonitorEngine's notifications take ICON_THREAT and
 * ICON_NO_THREAT from here.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Drawables, titles and layouts of the screens (stands for R).
 */
public class IconResources {

    /**
     * The three states of one check box: unchecked, checked and indeterminate.
     */
    public static final int ICON_UNCHECKED = R.drawable.check_unchecked;
    public static final int ICON_CHECKED = R.drawable.check_checked;
    public static final int ICON_INDETERMINATE = R.drawable.check_indeterminate;

    public static final int CONTENT_LAYOUT = R.layout.permission_activity;
    public static final int FOOTER_LAYOUT = R.layout.permission_footer;
    /**
     * Chosen by MonitorEngine.scanAndNotify: ICON_THREAT for a threat, ICON_NO_THREAT for a clean
     * result.
     */
    public static final int ICON_THREAT = R.drawable.monitor_threat;
    public static final int ICON_NO_THREAT = R.drawable.monitor_no_threat;
    public static final int statusIconRes = R.drawable.threats_status;
    public static final int placeholderIcon = R.drawable.threats_placeholder;
    public static final int rootIcon = R.drawable.threats_root;
    public static final int quarantineIcon = R.drawable.threats_quarantine;
    public static final int deleteIcon = R.drawable.threats_delete;
    public static final int cureIcon = R.drawable.threats_ignore;
    public static final int reportIcon = R.drawable.threats_report;
    public static final int collapseIcon = R.drawable.threats_collapse;
    public static final int expandIcon = R.drawable.threats_expand;

    /**
     * Statistic icons for the file, date, app, event and path rows, then quarantine titles for
     * threat, file, date and path.
     */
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

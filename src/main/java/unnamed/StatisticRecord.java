/*
 * Holds one row of the statistics list and maps its numeric codes to the resources the screen
 * shows. The three static lookups are independent of each other. The title comes from the row's
 * type, the event text from eventCode and the action text from actionCode, and each lookup falls
 * back on a default for unknown values.
 */
package unnamed;

import com.cyrovik.R;

/**
 * One row of the statistics page: a total (types 3 to 5) or a logged event, whose fields are the
 * log's columns (type = info1, eventCode = info2, actionCode = info3, name = text1,
 * value = text2, path, date).
 */
public class StatisticRecord {

    public int type;
    public int eventCode;
    public int actionCode;
    public String name;
    public String value;
    public String path;
    public long date;
    /**
     * Row identifier, set by the constructor like every other field; all fields stay public and
     * mutable after construction.
     */
    public long id;

    public StatisticRecord(long id, int type, int eventCode, int actionCode, String name, String value, String path, long date) {
        this.id = id;
        this.type = type;
        this.eventCode = eventCode;
        this.actionCode = actionCode;
        this.name = name;
        this.value = value;
        this.path = path;
        this.date = date;
    }

    /**
     * The title of a row by its type: 0 and 8 threat, 1 scan and monitor, 2 neutralized threat,
     * 3 files checked, 4 threats found, 5 threats neutralized, 6 event, 7 application.
     */
    public static int getTitleResource(int type) {
        switch (type) {
            case 0:
            case 8:
                return R.string.statistic_title_threat;
            case 1:
                return R.string.statistic_title_scan;
            case 2:
                return R.string.statistic_title_healed;
            case 3:
                return R.string.statistic_title_files_checked;
            case 4:
                return R.string.statistic_title_threats_found;
            case 5:
                return R.string.statistic_title_threats_healed;
            case 6:
                return R.string.statistic_title_event;
            case 7:
                return R.string.statistic_title_app;
            // Unknown types show the event title, the same as type 6, so a row never goes without
            // a title.
            default:
                return R.string.statistic_title_event;
        }
    }

    /**
     * The event of a log row: 1 monitor, 7 application installed; 0 for none.
     */
    public static int getEventResource(int eventCode) {
        switch (eventCode) {
            case 1:
                return R.string.statistic_event_monitor;
            case 7:
                return R.string.statistic_event_app_installed;
            default:
                // 0 is no resource at all, so a caller must check for it before loading a string;
                // eventCode 3, for example, gives 0.
                return 0;
        }
    }

    /**
     * The action of a log row: threat actions (ThreatOperator's codes) 0 detected, 1 ignored,
     * 2 deleted, 3 moved to quarantine, 4 cured; 5 monitor started, 6 monitor stopped; an
     * installed application 10 infected, 11 clean; 0 for none.
     */
    public static int getActionResource(int actionCode) {
        // Code 0 maps to a real resource, so here a result of 0 only means an unknown code, never
        // a detected threat; 12, for example, returns 0. Some codes return DownloadResources
        // constants rather than R.string entries, and callers receive them as plain ints either
        // way.
        switch (actionCode) {
            case 0:
                return DownloadResources.ACTION_ATTENTION_ALT_ERROR;
            case ThreatOperator.ACTION_IGNORED:
                return DownloadResources.ACTION_ATTENTION_ALT;
            case ThreatOperator.ACTION_DELETED:
                return R.string.statistic_action_deleted;
            case ThreatOperator.ACTION_QUARANTINED:
                return R.string.statistic_action_quarantined;
            case ThreatOperator.ACTION_CURED:
                return DownloadResources.ACTION_ENABLED;
            case 5:
                return R.string.statistic_action_monitor_started;
            case 6:
                return DownloadResources.ACTION_WARN;
            case 10:
                return DownloadResources.HEAL_FAILED;
            case 11:
                return DownloadResources.HEAL_OK;
            default:
                return 0;
        }
    }
}

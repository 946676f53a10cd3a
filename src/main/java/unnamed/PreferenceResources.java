/*
 * Constants only. Each field is the generated id of one settings screen's preference XML, so a
 * screen can be chosen by an int.
 */
package unnamed;

import com.cyrovik.R;

/**
 * The settings screens' preference XML (stands for R).
 */
public class PreferenceResources {

    public static final int MONITOR_PREFS = R.xml.preferences_monitor;

    public static final int GENERAL_PREFS = R.xml.preferences_general;
    public static final int SCANNER_PREFS = R.xml.preferences_scanner;
    public static final int UPDATE_PREFS = R.xml.preferences_update;
    public static final int RESET_PREFS = R.xml.preferences_reset;
}

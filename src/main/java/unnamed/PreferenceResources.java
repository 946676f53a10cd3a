package unnamed;

import com.cyrovik.R;

/**
 * The settings screens' preference XML (stands for R).
 */
public class PreferenceResources {

    // issue 6: monitor
    public static final int MONITOR_PREFS = R.xml.preferences_monitor;
}

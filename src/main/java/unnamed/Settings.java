package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The user's settings, kept in the default shared preferences under the keys that the
 * preference screens write.
 */
public class Settings {

    /**
     * The preference screens whose defaults are written at start.
     */
    private static final int[] PREFERENCE_XMLS = {
    };

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyContext.getContext());
    }

    public void applyDefaults(Context context) {
        for (int xml : PREFERENCE_XMLS) {
            PreferenceManager.setDefaultValues(context, xml, true);
        }
    }

    // issue 5: update

    public static final String AUTO_UPDATE = "auto_update";
    public static final String WIFI_ONLY = "update_wifi_only";

    public boolean isAutoUpdateEnabled() {
        return getPreferences().getBoolean(AUTO_UPDATE, true);
    }

    public boolean isWifiOnly() {
        return getPreferences().getBoolean(WIFI_ONLY, false);
    }

    // issue 6: monitor

    // issue 8: settings, permission, licence, toasts, notifications

    /**
     * Writes the default of every setting that has no value yet.
     */
    public void refresh() {
        applyDefaults(MyContext.getContext());
    }
}

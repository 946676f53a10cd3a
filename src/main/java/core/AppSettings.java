package core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The older receivers' view of the settings: the default preferences and the restart guard's
 * values, which unnamed.Settings keeps under the same keys.
 */
public class AppSettings {

    private static AppSettings instance;

    public final SharedPreferences.Editor editor = getPreferences(MyContext.getContext()).edit();

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLastRestart() {
        return getPreferences(MyContext.getContext()).getLong("LastRestart", 0);
    }

    public static int getRestartCount() {
        return getPreferences(MyContext.getContext()).getInt("RestartCount", 0);
    }
}

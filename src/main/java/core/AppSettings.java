/*
 * Static helpers hand out the default preferences and read the restart time and count from the
 * shared settings object; the single instance carries one editor.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.cyrovik.antivirus.lib.util.MyContext;

import unnamed.AppComponents;

/**
 * The older receivers' view of the settings: the default preferences, and the restart guard's
 * values as unnamed.Settings reads them.
 */
public class AppSettings {

    private static AppSettings instance;

    /**
     * Made once along with the instance, so MyContext must have a context by then; changes made
     * through it stay pending until a caller applies or commits them.
     */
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
        return AppComponents.getInstance().getSettings().getLastRestartTime();
    }

    public static int getRestartCount() {
        return AppComponents.getInstance().getSettings().getRestartCount();
    }
}

package com.cyrovik.settings;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.cyrovik.antivirus.lib.util.MyContext;

import unnamed.AppComponents;
import unnamed.DateFormatter;

/**
 * Starts and resets the user's settings.
 */
public class SettingsHelper {

    public static void initialize() {
        AppComponents.getInstance().getSettings().getPreferences();
        DateFormatter.setDarkTheme(DateFormatter.isDarkThemeEnabled());
    }

    /**
     * Clears every setting, then writes the defaults again.
     */
    public static void reset() {
        final Context context = MyContext.getContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        AppComponents.getInstance().getSettings().applyDefaults(context);
        DateFormatter.setDarkTheme(DateFormatter.isDarkThemeEnabled());
    }
}

/*
 * Resets settings by reading each settings page's preference XML, removing every key it declares,
 * and then letting the settings object write the defaults back; keys not on those pages are kept.
 * Both entry points finish by applying the dark theme again from the stored value.
 */
package com.cyrovik.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import androidx.preference.PreferenceManager;

import com.cyrovik.antivirus.lib.util.MyContext;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import unnamed.AppComponents;
import unnamed.DateFormatter;
import unnamed.PreferenceResources;

/**
 * Starts and resets the user's settings.
 */
public class SettingsHelper {

    /**
     * The settings pages, whose preference XML lists the keys that a reset puts back.
     */
    private static final int[] SETTINGS_PAGES = {
            PreferenceResources.GENERAL_PREFS, PreferenceResources.MONITOR_PREFS,
            PreferenceResources.SCANNER_PREFS, PreferenceResources.UPDATE_PREFS
    };

    /**
     * The android namespace, needed to read android:key from a tag.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void initialize() {
        // The preferences returned are not kept; only the call is needed.
        AppComponents.getInstance().getSettings().getPreferences();
        DateFormatter.setDarkTheme(DateFormatter.isDarkThemeEnabled());
    }

    /**
     * Clears the settings pages' keys, then writes their defaults again; what else is stored (the
     * licence agreement, the last update, the help-a-friend account, the server) stays.
     */
    public static void reset() {
        final Context context = MyContext.getContext();
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (int page : SETTINGS_PAGES) {
            try (XmlResourceParser parser = context.getResources().getXml(page)) {
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // Any tag with an android:key counts, so categories and screens that have a
                    // key are cleared too.
                    if (event == XmlPullParser.START_TAG && parser.getAttributeValue(ANDROID, "key") != null) {
                        editor.remove(parser.getAttributeValue(ANDROID, "key"));
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                // A page that cannot be parsed stops the reset before commit, so no key is
                // removed.
                throw new IllegalStateException(e);
            }
        }
        // commit writes before it returns, so the removals are stored before applyDefaults runs.
        editor.commit();
        AppComponents.getInstance().getSettings().applyDefaults(context);
        DateFormatter.setDarkTheme(DateFormatter.isDarkThemeEnabled());
    }
}

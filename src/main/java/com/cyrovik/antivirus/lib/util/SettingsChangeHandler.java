/*
 * Maps a changed preference key to its action: showing the widget notification again, applying the
 * dark theme setting, or scheduling updates when automatic update is on. Unknown keys, and turning
 * automatic update off, do nothing here. MyContext must already hold a context.
 */
package com.cyrovik.antivirus.lib.util;

import unnamed.AppComponents;
import unnamed.DateFormatter;
import unnamed.ScheduleHelper;

/**
 * Applies a changed setting of the older settings screens at once.
 */
public class SettingsChangeHandler {

    public static void onSettingChanged(String key) {
        if ("WidgetNotification".equals(key)) {
            AppComponents.getInstance().getNotifier().showWidgetNotification(MyContext.getContext());
        } else if ("DarkTheme".equals(key)) {
            DateFormatter.setDarkTheme(DateFormatter.isDarkThemeEnabled());
        } else if ("AutomaticUpdate".equals(key) && AppComponents.getInstance().getSettings().isAutoUpdateEnabled()) {
            ScheduleHelper.schedule(MyContext.getContext());
        }
    }
}

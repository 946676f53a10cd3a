/*
 * One shared instance whose refreshWidgets asks the updater to refresh and then has the notifier
 * show the widget notification, both for the given context.
 */
package common;

import android.content.Context;

import unnamed.AppComponents;

/**
 * Brings the widgets and the status notification in line with the settings.
 */
public class SettingsHelper {

    private static final SettingsHelper instance = new SettingsHelper();

    public static SettingsHelper getInstance() {
        return instance;
    }

    public void refreshWidgets(Context context) {
        AppComponents.getInstance().getUpdater().refresh(context);
        AppComponents.getInstance().getNotifier().showWidgetNotification(context);
    }
}

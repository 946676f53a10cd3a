/*
 * Lazy singleton that gives the widget the app's resources and a set-up check that defers to the
 * shared Settings.
 */
package internal;

import android.content.res.Resources;

import com.cyrovik.antivirus.lib.util.MyContext;

import unnamed.AppComponents;

/**
 * The older widget's view of the settings.
 */
public class AppSettings {

    /**
     * Set when the user accepts the licence agreement.
     */
    public static final String LICENSE_ACCEPTED = "LicenseAgreementAccepted";

    private static AppSettings instance;

    /**
     * Read once when the singleton is built, so MyContext must already hold a context at that
     * point.
     */
    public final Resources resources = MyContext.getContext().getResources();

    /**
     * synchronized so that two threads asking at the same time still get one shared instance.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * The set-up is pending until the licence agreement has been accepted.
     */
    public boolean isSetupPending() {
        return AppComponents.getInstance().getSettings().hasPendingStartupDialog();
    }
}

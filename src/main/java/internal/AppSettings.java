package internal;

import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The older widget's view of the settings.
 */
public class AppSettings {

    /**
     * Set by the licence agreement dialog when the user accepts it.
     */
    public static final String LICENSE_ACCEPTED = "LicenseAgreementAccepted";

    private static AppSettings instance;

    public final Resources resources = MyContext.getContext().getResources();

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
        return !PreferenceManager.getDefaultSharedPreferences(MyContext.getContext()).getBoolean(LICENSE_ACCEPTED, false);
    }
}

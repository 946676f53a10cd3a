/*
 * Static checks that the screens read: dark theme from the resources' uiMode, base age against
 * UPDATE_PERIOD, and licence expiry.
 */
package unnamed;

import android.content.res.Configuration;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The app's state as the screens show it.
 */
public class AppState {

    /**
     * The bases are updated once a day; older bases need an update.
     */
    public static final long UPDATE_PERIOD = 24 * 60 * 60 * 1000L;

    public static boolean isNightMode() {
        // The mask keeps only the night bits, so other uiMode flags don't affect the test.
        return (MyContext.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isUpdateRequired() {
        // E.g. a last update 25 hours ago gives 90,000,000 ms > 86,400,000 ms, so an update is
        // due; a stored time of 0 always makes one due.
        return System.currentTimeMillis() - AppComponents.getInstance().getUpdateStore().getLastUpdate() > UPDATE_PERIOD;
    }

    /**
     * The app runs limited once its licence has run out.
     */
    public static boolean isLimitedMode() {
        return AppComponents.getInstance().getLicenseManager().isExpired();
    }
}

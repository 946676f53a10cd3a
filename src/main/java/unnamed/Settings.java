/*
 * Reads and writes the app's settings in the default shared preferences of the context that
 * MyContext holds, so that context must be set before any getter or setter runs. Most setters
 * write one key and apply it at once. The restart bookkeeping commits synchronously instead, and
 * the access point is buffered in a shared editor until save. Several getters are aliases that
 * read the same key, so the monitor switch, the enabled state and keep-alive always agree.
 * applyDefaults, reached through refresh or at startup, fills in the defaults declared by the
 * three preference screens.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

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
            PreferenceResources.GENERAL_PREFS, PreferenceResources.SCANNER_PREFS, PreferenceResources.UPDATE_PREFS
    };

    /**
     * Looked up on each call rather than cached; every getter and setter below goes through it, so
     * each needs MyContext's context to be set.
     */
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyContext.getContext());
    }

    /**
     * With readAgain set to true each screen's defaults are read on every call, but
     * setDefaultValues only writes keys that have no value yet, so user choices are never
     * overwritten and repeated calls are harmless.
     */
    public void applyDefaults(Context context) {
        for (int xml : PREFERENCE_XMLS) {
            PreferenceManager.setDefaultValues(context, xml, true);
        }
    }


    /**
     * Whether the monitor alerts of threats: off is its silent mode.
     */
    public void setNotificationsEnabled(boolean enabled) {
        // The mapping is inverted: enabling notifications writes SilentMode false and disabling
        // writes true; there is no separate notifications key.
        setSilentMode(!enabled);
    }


    public static final String AUTO_UPDATE = "AutomaticUpdate";
    public static final String WIFI_ONLY = "update_wifi_only";

    /**
     * When the key was never written, automatic updates count as on and Wi-Fi-only counts as off.
     */
    public boolean isAutoUpdateEnabled() {
        return getPreferences().getBoolean(AUTO_UPDATE, true);
    }

    public boolean isWifiOnly() {
        return getPreferences().getBoolean(WIFI_ONLY, false);
    }

    public static final String ACCESS_POINT = "access_point";

    /**
     * Pending editor shared by setAccessPoint and save; null means nothing waits to be written.
     * Both methods synchronize on this instance, so the editor is never used by two threads at
     * once.
     */
    private SharedPreferences.Editor unsaved;

    /**
     * The mobile access point the device last connected through.
     */
    public String getAccessPoint() {
        return getPreferences().getString(ACCESS_POINT, null);
    }

    /**
     * Kept until {@link #save()}.
     */
    public synchronized void setAccessPoint(String accessPoint) {
        // Reusing one editor lets several calls before save collapse into a single apply, and the
        // last value put wins.
        if (unsaved == null) {
            unsaved = getPreferences().edit();
        }
        unsaved.putString(ACCESS_POINT, accessPoint);
    }

    public synchronized void save() {
        // A save with nothing pending does nothing; clearing the field afterwards makes the next
        // setAccessPoint start a fresh editor instead of reusing one that was already applied.
        if (unsaved != null) {
            unsaved.apply();
            unsaved = null;
        }
    }


    /**
     * The monitor switch: the monitor starts with the device, is restarted and stays alive.
     */
    public boolean isAutoStartEnabled() {
        // Same key that setAutoStart writes, and it counts as true when unset.
        return getPreferences().getBoolean("SwitchMonitor", true);
    }

    public void setAutoStart(boolean enabled) {
        getPreferences().edit().putBoolean("SwitchMonitor", enabled).apply();
    }

    /**
     * Follows the monitor switch and has no key of its own.
     */
    public boolean isEnabled() {
        return isAutoStartEnabled();
    }

    /**
     * Also follows the monitor switch, so it always agrees with isEnabled.
     */
    public boolean isKeepAlive() {
        return isAutoStartEnabled();
    }

    /**
     * The monitor is offered on every device the app supports: not on TV.
     */
    public boolean isMonitorEnabled() {
        // FEATURE_LEANBACK marks a TV device, so this returns true on any other device; no
        // preference is read.
        return !MyContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * The general setting that shows the monitor's notification.
     */
    public boolean shouldShowNotification() {
        return getPreferences().getBoolean("WidgetNotification", true);
    }

    public boolean isSilentMode() {
        return getPreferences().getBoolean("SilentMode", false);
    }

    public void setSilentMode(boolean silentMode) {
        getPreferences().edit().putBoolean("SilentMode", silentMode).apply();
    }

    public int getDefaultMode() {
        return getPreferences().getInt("MonitorMode", 0);
    }

    public void setDefaultMode(int mode) {
        getPreferences().edit().putInt("MonitorMode", mode).apply();
    }

    /**
     * The monitor's check of the system area (SpiderSys), which its paranoid mode (SysParan) and
     * the new system snapshot (ReplaySys) need.
     */
    public boolean isMonitorAllowed() {
        return getPreferences().getBoolean("SpiderSys", true);
    }

    public boolean isSysParanAllowed() {
        return isMonitorAllowed();
    }

    /**
     * True once the monitor has taken its snapshot of the system area; false asks for a new one.
     */
    public boolean isMonitorStarted() {
        return getPreferences().getBoolean("IsMonitorStarted", false);
    }

    public void setMonitorStarted(boolean started) {
        getPreferences().edit().putBoolean("IsMonitorStarted", started).apply();
    }

    public long getLastRestartTime() {
        return getPreferences().getLong("LastRestart", 0);
    }

    public void setLastRestartTime(long time) {
        // commit writes to disk before returning, unlike the apply used by the other setters, so
        // the restart time and count are already stored when the call returns.
        getPreferences().edit().putLong("LastRestart", time).commit();
    }

    public int getRestartCount() {
        return getPreferences().getInt("RestartCount", 0);
    }

    public void setRestartCount(int count) {
        getPreferences().edit().putInt("RestartCount", count).commit();
    }

    /**
     * The automatic update of the virus bases.
     */
    public boolean isScheduleEnabled() {
        // Reads the same AutomaticUpdate key as isAutoUpdateEnabled, so the schedule and the
        // setting never disagree.
        return isAutoUpdateEnabled();
    }


    /**
     * Writes the default of every setting that has no value yet.
     */
    public void refresh() {
        applyDefaults(MyContext.getContext());
    }


    /**
     * The app has not been set up: its licence agreement has not been accepted yet.
     */
    public boolean isFirstRun() {
        // Returns true until LicenseAgreementAccepted is stored as true; an unset key counts as
        // not accepted.
        return !getPreferences().getBoolean("LicenseAgreementAccepted", false);
    }

    /**
     * A dialog waits to be shown at start: the licence agreement.
     */
    public boolean hasPendingStartupDialog() {
        return isFirstRun();
    }

    /**
     * Date and time of the last finished update of the virus bases.
     */
    public String getLastUpdateTime() {
        final long time = AppComponents.getInstance().getUpdateStore().getLastUpdate();
        // A stored time of 0 means no update has finished yet and shows the center_menu_never
        // string; any other value is formatted by DateFormatter.
        return time == 0 ? MyContext.getContext().getString(com.cyrovik.R.string.center_menu_never) : DateFormatter.format(time);
    }
}

/*
 * Static helpers that the screens and services call: error logging under one tag, the current
 * process name, licence and edition checks built on the licence manager, theme and visibility
 * queries, date formatting, package and system-app checks, and the advertising banner. Most
 * licence answers derive from isActive, so changing isActive changes isDateValid, isTrialMode and
 * isFullVersionRequired with it. The format methods build a locale formatter on every call, so
 * each call uses the current locale.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import com.cyrovik.WidgetIntentFactory;
import com.cyrovik.antivirus.lib.Ids;
import com.cyrovik.antivirus.lib.util.MyContext;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * The app's small helpers: logging of errors, the process name and the licence state as the
 * screens ask for it.
 */
public class DateFormatter {

    private static final String TAG = "CyroVik";

    public static void logException(Throwable e) {
        // String.valueOf gives "null" for a null throwable instead of throwing, and the throwable
        // itself is passed too, so its stack trace is logged.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logError(Throwable e) {
        // Same as logException: both names log at error level under the one tag.
        logException(e);
    }

    public static String getProcessName(Context context) {
        // From API 28 the framework gives the process name directly; earlier levels look this
        // process up by its pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null; the loop is then skipped and the fallback below answers.
        final List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
        }
        // Used when no entry matches this pid: the package name, which is also the name of the
        // app's default process.
        return context.getPackageName();
    }

    /**
     * True while a valid licence is activated.
     */
    public static boolean isActive() {
        // The licence manager is asked on every call and nothing is cached here, so the answer
        // follows activation at once.
        return AppComponents.getInstance().getLicenseManager().isLicenseValid();
    }

    /**
     * True while the licence period has not run out.
     */
    public static boolean isDateValid() {
        return isActive();
    }

    /**
     * True for a shareware edition that runs without a valid licence.
     */
    public static boolean isTrialMode() {
        final WidgetIntentFactory app = WidgetIntentFactory.getInstance();
        // A null application instance gives false, as does any edition other than the two
        // shareware ones.
        final boolean shareware = app != null
                && (app.getApplicationType() == WidgetIntentFactory.CyroVikApplicationType.GOOGLE_SHAREWARE
                || app.getApplicationType() == WidgetIntentFactory.CyroVikApplicationType.HUAWEI_SHAREWARE);
        // Example: a GOOGLE_SHAREWARE edition with no valid licence gives true; the same edition
        // once licensed gives false.
        return shareware && !isActive();
    }

    /**
     * True when a paid function is asked for without a valid licence.
     */
    public static boolean isFullVersionRequired() {
        // Exactly the negation of isActive.
        return !isActive();
    }

    /**
     * Services that run on their own must be foreground services from Android 8 on.
     */
    public static boolean isForegroundRequired() {
        // VERSION_CODES.O is API 26, so this is false on Android 7.x and below.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }


    private static DateFormat dateFormat;

    /**
     * Sets up the date format of the current locale, before the engine starts.
     */
    public static void initialize() {
        // Short date and short time in the default locale at the moment of the call; after a
        // locale change it takes another call to follow it.
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    }


    /**
     * Stops the app's processes that run in the background (as far as the system lets an app).
     */
    public static void forceStopPackage(Context context, String packageName) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
    }


    /**
     * Reads the monitor switch from the app preferences on every call.
     */
    public static boolean isMonitorSupported() {
        return AppComponents.getInstance().getPrefs().isMonitorEnabled();
    }


    /**
     * The bit of a threat operation that has its event logged as type 8 instead of 0.
     */
    public static final int FLAG_MARKED = 0x100;

    public static boolean hasFlag(int operation) {
        // Tests bit 0x100 alone: 0x105 gives true, 0x005 gives false, and the other bits don't
        // matter.
        return (operation & FLAG_MARKED) != 0;
    }

    /**
     * Date and time of a statistics event, in the device's locale.
     */
    public static String format(long millis) {
        // Medium date with short time in the default locale. A new formatter per call shares no
        // state between threads, since DateFormat instances aren't thread-safe.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
    }

    /**
     * Date and time of a quarantine entry.
     */
    public static String formatDate(long millis) {
        // Quarantine entries use the same style as statistics events.
        return format(millis);
    }


    /**
     * The "DarkTheme" switch of the general settings.
     */
    public static boolean isDarkThemeEnabled() {
        // The switch is off until the user sets the key; it is read straight from the settings'
        // shared preferences.
        return AppComponents.getInstance().getSettings().getPreferences().getBoolean("DarkTheme", false);
    }

    /**
     * Gives the app's screens the dark or the light theme.
     */
    public static void setDarkTheme(boolean dark) {
        // Sets AppCompat's process-wide default night mode, which AppCompat applies to the
        // activities already running by recreating them.
        AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * True while a screen of the app is in the foreground.
     */
    public static boolean isAppVisible() {
        // getMyMemoryState fills a fresh info object for the calling process, so no context is
        // needed.
        final ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        // Only IMPORTANCE_FOREGROUND counts; a screen that is visible but not in front gives
        // false.
        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isScreenLocked() {
        return ((KeyguardManager) MyContext.getContext().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }


    /**
     * An app of the system image.
     */
    public static boolean isSystemApplication(ApplicationInfo info) {
        // Tests FLAG_SYSTEM only; a system app updated after install keeps this flag.
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * This app came with the device's system image.
     */
    public static boolean isPreinstalledVersion() {
        // Uses this app's own ApplicationInfo, so a system-image copy that was later updated still
        // counts.
        return isSystemApplication(MyContext.getContext().getApplicationInfo());
    }

    /**
     * Shows the banner in the screen's advertising view; a tap opens its address.
     */
    public static void showAdvertising(final Activity activity, Bitmap banner, final String link) {
        // Null if the activity's layout has no view with this id, and the next line would then
        // throw.
        final ImageView view = activity.findViewById(Ids.MainAdvertising);
        view.setImageBitmap(banner);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse accepts any string; if no app can open the address, startActivity
                // throws ActivityNotFoundException.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }
}

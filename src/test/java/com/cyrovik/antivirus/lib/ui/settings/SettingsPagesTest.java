/*
 * Opens settings subpages from the settings list of MainActivity and checks the reset page. The
 * preferences get non-default values, Reset is confirmed in its dialog, and the test then checks
 * three things. The keys that the settings pages list return to their defaults, keys they don't
 * list keep their values, and MainActivity is started again with FLAG_ACTIVITY_CLEAR_TASK. The
 * openPage helper keeps one ActivityController, so at most one main screen is alive at a time.
 */
package com.cyrovik.antivirus.lib.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.cyrovik.R;
import com.cyrovik.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppComponents;
import unnamed.DateFormatter;
import unnamed.Settings;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Opens the main screen anew (the last one closed), its settings page and, from its list, the
     * page of the key.
     */
    private PreferenceFragmentCompat openPage(String key) {
        if (controller != null) {
            // The earlier screen is taken through pause, stop and destroy before the new one is
            // built, so the two screens never share the fragment manager state.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.openPage(4);
        final PreferenceFragmentCompat root = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        root.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The subpage is registered under the same tag as its key in the settings list, which the
        // lookup relies on.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag(key);
    }

    private static void click(PreferenceFragmentCompat page, String key) {
        page.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetRestoresTheDefaultsAndRestarts() {
        final Settings settings = AppComponents.getInstance().getSettings();
        // commit writes the values synchronously, so they are in place before the reset page reads
        // them. Each value differs from what the assertions below expect after the reset.
        settings.getPreferences().edit().putBoolean("DarkTheme", true).putBoolean("AutomaticUpdate", false)
                .putBoolean("WidgetNotification", false).putBoolean("SpiderArc", false)
                .putBoolean("LicenseAgreementAccepted", true).putString("help_friend_account", "me@example.org").commit();

        click(openPage("ResetSettingsFragment"), "Reset");
        // The reset dialog is a DialogFragment tagged "ResetDialog", and its AlertDialog provides
        // the confirm button.
        final AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ResetDialog")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.isAutoUpdateEnabled());
        assertTrue(settings.shouldShowNotification());
        assertTrue(settings.getPreferences().getBoolean("SpiderArc", true));
        assertFalse(DateFormatter.isDarkThemeEnabled());
        // What the settings pages don't list stays.
        assertFalse(settings.isFirstRun());
        assertEquals("me@example.org", settings.getPreferences().getString("help_friend_account", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(activity.getString(R.string.toast_settings_reset_success), ShadowToast.getTextOfLatestToast());
        Intent started;
        // The loop skips started activities that aren't MainActivity and stops at the first one
        // that is. The restart must clear the task, so no earlier screen stays beneath it.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !MainActivity.class.getName().equals(started.getComponent().getClassName())) {
        }
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

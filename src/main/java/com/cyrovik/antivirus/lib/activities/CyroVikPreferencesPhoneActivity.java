/*
 * Settings screen built from two preference resources, one general and one reset. While the
 * activity lives, it is registered as a shared-preference listener and passes each changed key to
 * SettingsChangeHandler; onDestroy removes that registration. Dialog id 1 builds a reset
 * confirmation through createResetDialog, and its positive button hands the activity to
 * ResetConfirmListener.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.cyrovik.antivirus.lib.Strings;
import com.cyrovik.antivirus.lib.UpdateSettings;
import com.cyrovik.antivirus.lib.util.SettingsChangeHandler;

public class CyroVikPreferencesPhoneActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /** Called when the activity is first created. */
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(String.format(getString(Strings.settings_title), getString(Strings.title_name)));
        addPreferencesFromResource(UpdateSettings.general_preferences);
        // The reset resource must supply the "Reset" key that the next line casts to
        // PreferenceScreen, so this load has to come first.
        addPreferencesFromResource(UpdateSettings.reset_preferences);
        ((PreferenceScreen)findPreference("Reset")).setOnPreferenceClickListener(new ResetClickListener(this));
        // This registration pairs with the unregister in onDestroy, so the listener stays active
        // while the activity is paused.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    protected void onDestroy() {
    	getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    	super.onDestroy();
    }

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		SettingsChangeHandler.onSettingChanged(key);
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1: // reset settings
			return createResetDialog(this);
		default:
			// Any id other than 1 returns null, so showDialog gets no dialog for it.
			return null;
		}
	}

	/**
	 * Static and given the activity as a parameter, so it needs no instance of this class. The
	 * product name is formatted into the reset message, and the cancel button has no listener, so
	 * it only dismisses the dialog.
	 */
	static Dialog createResetDialog(Activity activity) {
		return new AlertDialog.Builder(activity).setTitle(Strings.reset_title).setMessage(String.format(activity.getString(Strings.reset_message),
				activity.getString(Strings.product_name))).setPositiveButton(Strings.reset_confirm_button, new ResetConfirmListener(activity)).setNegativeButton(Strings.cancel_button,
				null).create();
	}
}

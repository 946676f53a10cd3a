/*
 * Builds the settings list from the preferences XML. On any click it asks the hosting navigation
 * activity to show the screen named by the clicked preference's key. Returning true marks every
 * click as handled, so the default preference handling never runs.
 */
package com.cyrovik.antivirus.lib.ui.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.cyrovik.R;

import unnamed.BaseNavigationActivity;

/**
 * The settings page: lists the settings screens and opens the one clicked, whose tag is the key.
 */
public class SettingsFragment extends PreferenceFragmentCompat
{
    @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        setPreferencesFromResource(R.xml.preferences_settings, rootKey);
    }

    @Override public boolean onPreferenceTreeClick(Preference preference)
    {
        ((BaseNavigationActivity) requireActivity()).showFragment(preference.getKey(), 0, null);
        return true;
    }
}

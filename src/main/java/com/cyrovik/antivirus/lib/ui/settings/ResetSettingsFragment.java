/*
 * Reset preference screen inflated from RESET_PREFS. A click on the "Reset" key opens a
 * ResetDialogs dialog through DialogShower under the tag "ResetDialog", and any other click goes
 * to the superclass.
 */
package com.cyrovik.antivirus.lib.ui.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import unnamed.DialogShower;
import unnamed.PreferenceResources;
import unnamed.ResetDialogs;

public class ResetSettingsFragment extends PreferenceFragmentCompat
{
    @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        setPreferencesFromResource(PreferenceResources.RESET_PREFS, rootKey);
    }

    @Override public boolean onPreferenceTreeClick(Preference preference)
    {
        // Calls equals on the key, so a clicked preference without a key throws
        // NullPointerException.
        if (preference.getKey().equals("Reset"))
        {
            ResetDialogs dialog = ResetDialogs.newInstance();
            DialogShower.show(dialog, getParentFragmentManager(), "ResetDialog");

            // Returning true marks the click as handled, so the superclass does not process it as
            // well.
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    public static ResetSettingsFragment newInstance()
    {
        return new ResetSettingsFragment();
    }
}

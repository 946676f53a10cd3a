/*
 * Update preference screen that inflates the XML resource returned by getPreferencesResId and adds
 * no click handling of its own.
 */
package com.cyrovik.antivirus.lib.ui.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import unnamed.PreferenceResources;

public class UpdateSettingsFragment extends PreferenceFragmentCompat
{
    /**
     * onCreatePreferences reads the resource id from here.
     */
    public int getPreferencesResId()
    {
        return PreferenceResources.UPDATE_PREFS;
    }

    @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        setPreferencesFromResource(getPreferencesResId(), rootKey);
    }

    public static UpdateSettingsFragment newInstance()
    {
        return new UpdateSettingsFragment();
    }
}

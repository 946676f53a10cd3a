/*
 * General preference screen inflated from the resource that getPreferencesResId returns. Clicks on
 * the WidgetNotification key show the widget notification through the shared notifier. Clicks on
 * the DarkTheme key pass the switch's checked state to DateFormatter. Any other click goes to the
 * superclass.
 */
package com.cyrovik.antivirus.lib.ui.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import unnamed.AppComponents;
import unnamed.DateFormatter;
import unnamed.PreferenceResources;

public class GeneralSettingsFragment extends PreferenceFragmentCompat
{
    /**
     * onCreatePreferences reads the XML resource id from here.
     */
    public int getPreferencesResId()
    {
        return PreferenceResources.GENERAL_PREFS;
    }

    @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        setPreferencesFromResource(getPreferencesResId(), rootKey);
    }

    @Override public boolean onPreferenceTreeClick(Preference preference)
    {
        String key = preference.getKey();

        // A switch on a String throws NullPointerException for null, so every preference that can
        // be clicked on this screen needs a key.
        switch (key)
        {
            case "WidgetNotification":
                AppComponents.getInstance().getNotifier().showWidgetNotification(getActivity());
                return true;

            case "DarkTheme":
                // Preference.performClick runs onClick before the tree-click callback, so the
                // switch has already toggled and isChecked is the new value. The cast assumes the
                // DarkTheme entry is a SwitchPreferenceCompat.
                boolean isChecked = ((SwitchPreferenceCompat) preference).isChecked();
                DateFormatter.setDarkTheme(isChecked);
                return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    public static GeneralSettingsFragment newInstance()
    {
        return new GeneralSettingsFragment();
    }
}

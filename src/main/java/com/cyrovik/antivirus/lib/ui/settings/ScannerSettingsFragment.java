/*
 * Scanner preference screen inflated from SCANNER_PREFS. It handles no clicks itself and, unlike
 * its siblings, has no newInstance, so callers use the constructor.
 */
package com.cyrovik.antivirus.lib.ui.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import unnamed.PreferenceResources;

public class ScannerSettingsFragment extends PreferenceFragmentCompat
{
    @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        setPreferencesFromResource(PreferenceResources.SCANNER_PREFS, rootKey);
    }
}

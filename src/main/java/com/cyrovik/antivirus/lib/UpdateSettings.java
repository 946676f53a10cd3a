/*
 * Holds the two preference XML resource ids the older settings screen loads: general and reset.
 */
package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Preference XML of the older settings screen (stands for R).
 */
public class UpdateSettings {

    public static final int general_preferences = R.xml.old_preferences_general;
    public static final int reset_preferences = R.xml.preferences_reset;
}

package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Strings of the older screens (stands for R).
 */
public class Strings {

    // issue 8: settings, permission, licence, toasts, notifications
    public static final int settings_title = R.string.old_settings_title;
    public static final int title_name = R.string.app_name;
    public static final int product_name = R.string.app_name;
    public static final int reset_title = R.string.settings_reset;
    public static final int reset_message = R.string.old_reset_message;
    public static final int reset_confirm_button = R.string.old_reset_confirm;
    public static final int cancel_button = android.R.string.cancel;
    public static final int statisticLicenseTitle = R.string.license_statistic_title;
    public static final int statisticLicenseText = R.string.license_statistic_text;
}

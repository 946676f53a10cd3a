package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * View ids of the older screens (stands for R).
 */
public class Ids {

    // issue 8: settings, permission, licence, toasts, notifications
    public static final int licenseTitle = R.id.license_title;
    public static final int licenseText = R.id.license_text;
    public static final int licenseButton = R.id.license_button;
}

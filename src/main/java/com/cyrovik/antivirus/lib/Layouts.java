package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Layouts of the older screens (stands for R).
 */
public class Layouts {

    // issue 8: settings, permission, licence, toasts, notifications
    public static final int license = R.layout.license_activity;
}

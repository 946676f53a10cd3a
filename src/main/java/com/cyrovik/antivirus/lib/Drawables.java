package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Drawables of the older screens.
 */
public class Drawables {

    public static final int status_default = R.drawable.status_default;
    public static final int status_connected = R.drawable.status_connected;
    public static final int tab_background = R.drawable.tab_background;
    public static final int tab_strip_left = R.drawable.tab_strip_left;
    public static final int tab_strip_right = R.drawable.tab_strip_right;

    // issue 10: send, short link, about
    public static final int errorIcon = R.drawable.error_icon;

    // issue 3: scanner
    public static final int listDivider = R.drawable.scanner_list_divider;
    public static final int listSelector = R.drawable.scanner_list_selector;
}

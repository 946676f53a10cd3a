/*
 * Maps names used by the older screens to this app's drawable resource ids; every field is an int
 * id, not a loaded image, and callers resolve it through the resources.
 */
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

    /**
     * Icons for guard state, scanner, update, statistics and quarantine entries; update has two
     * coloured variants besides the plain one.
     */
    public static final int errorIcon = R.drawable.error_icon;
    public static final int guard_off = R.drawable.guard_off;
    public static final int guard_on = R.drawable.guard_on;
    public static final int scanner = R.drawable.scanner;
    public static final int update = R.drawable.update;
    public static final int update_orange = R.drawable.update_orange;
    public static final int update_green = R.drawable.update_green;
    public static final int statistics = R.drawable.statistics;
    public static final int quarantine = R.drawable.quarantine;

    /**
     * Divider and selector drawables for the scanner's lists.
     */
    public static final int listDivider = R.drawable.scanner_list_divider;
    public static final int listSelector = R.drawable.scanner_list_selector;
}

package com.cyrovik.antivirus.lib;

/**
 * Drawables of the older screens (stands for R.drawable).
 */
public class Drawables {

    // issue 7: statistics and quarantine (with the ActionBarActivity base that its older screens need)
    public static final int status_default = R.drawable.status_default;
    public static final int status_connected = R.drawable.status_connected;
    public static final int tab_background = R.drawable.tab_background;
    public static final int tab_strip_left = R.drawable.tab_strip;
    public static final int tab_strip_right = R.drawable.tab_strip;
}

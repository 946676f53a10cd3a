/*
 * Maps the older screens' preference names to XML resource ids. Both BlackBerry entries point at
 * the same XML as their general counterparts, so the two layouts never differ.
 */
package common;

import com.cyrovik.R;

/**
 * Preference XML of the older tablet screens (stands for R); the BlackBerry screens are the same.
 */
public class XmlResources {

    public static final int preferences_headers = R.xml.old_preferences_headers;
    public static final int preferences_general = R.xml.old_preferences_general;
    public static final int preferences_general_blackberry = R.xml.old_preferences_general;
    public static final int preferences_general_addition = R.xml.old_preferences_general_addition;
    public static final int preferences_scaner = R.xml.old_preferences_scaner;
    /**
     * Points at the scanner XML without the old_ prefix, as update and reset also do, rather than
     * an old_ addition file.
     */
    public static final int preferences_scaner_addition = R.xml.preferences_scanner;
    public static final int preferences_spider = R.xml.old_preferences_spider;
    public static final int preferences_spider_blackberry = R.xml.old_preferences_spider;
    public static final int preferences_spider_addition = R.xml.old_preferences_spider_addition;
    public static final int preferences_update = R.xml.preferences_update;
    public static final int preferences_reset = R.xml.preferences_reset;
}

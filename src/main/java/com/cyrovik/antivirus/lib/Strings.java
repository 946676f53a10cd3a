/*
 * Maps the older screens' string names to this app's string resource ids. Each field is an id that
 * callers pass to getString or to views, not the text itself. Several names point at one resource,
 * so editing that resource changes every screen that uses any of them.
 */
package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Strings of the older screens under the names the code uses.
 */
public class Strings {

    /**
     * Messages for creating and copying a short link, including its service and connection errors.
     */
    public static final int shortLinkProgressTitle = R.string.short_link_progress_title;
    public static final int shortLinkProgressMessage = R.string.short_link_progress_message;
    public static final int shortLinkServiceError = R.string.short_link_service_error;
    public static final int shortLinkServiceErrorTitle = R.string.short_link_service_error_title;
    public static final int shortLinkConnectionError = R.string.short_link_connection_error;
    /**
     * errorTitle reads send_error_title; with the fields after it, it makes up the texts for
     * sending a file: progress, no connection, success, error, too large and the two buttons.
     */
    public static final int errorTitle = R.string.send_error_title;
    public static final int linkCopiedMessage = R.string.short_link_copied;
    public static final int sending_title = R.string.send_sending_title;
    public static final int sending_message = R.string.send_sending_message;
    public static final int no_connection = R.string.send_no_connection;
    public static final int send_success = R.string.send_success;
    public static final int send_error = R.string.send_error;
    public static final int send_file_title = R.string.send_file_title;
    public static final int file_too_large = R.string.send_file_too_large;
    public static final int send_button = R.string.send_button;
    public static final int send_cancel_button = R.string.send_cancel_button;
    /**
     * About screen texts; the link text and its target are separate strings, so the visible text
     * and the opened address change separately.
     */
    public static final int aboutTitleFormat = R.string.about_title_format;
    /**
     * Same resource as title_name and product_name.
     */
    public static final int appName = R.string.app_name;
    public static final int aboutDescription = R.string.about_description;
    public static final int aboutLinkText = R.string.about_link_text;
    public static final int aboutLinkTarget = R.string.site_link;
    public static final int extraInfoText = R.string.about_extra_info_text;
    public static final int extraInfoLinkText = R.string.about_extra_info_link_text;
    public static final int extraInfoLinkTarget = R.string.about_extra_info_link_target;
    public static final int versionLabel = R.string.about_version_label;

    /**
     * Texts of the older settings screen and its reset confirmation; reset_title reads
     * settings_reset, while the other reset texts read old_ strings.
     */
    public static final int settings_title = R.string.old_settings_title;
    /**
     * title_name and product_name both read app_name, like appName above, so all three show the
     * same text.
     */
    public static final int title_name = R.string.app_name;
    public static final int product_name = R.string.app_name;
    public static final int reset_title = R.string.settings_reset;
    public static final int reset_message = R.string.old_reset_message;
    public static final int reset_confirm_button = R.string.old_reset_confirm;
    /**
     * A platform string, so this label follows the system's translation rather than the app's
     * resources.
     */
    public static final int cancel_button = android.R.string.cancel;
    /**
     * statisticLicenseTitle and statisticLicenseText read license_statistic_title and
     * license_statistic_text.
     */
    public static final int statisticLicenseTitle = R.string.license_statistic_title;
    public static final int statisticLicenseText = R.string.license_statistic_text;
    public static final int about_no_database = R.string.about_no_database;
    /**
     * From here on, each field has the same name as its resource, so a search for either name
     * finds both.
     */
    public static final int cyrovik_starting_update = R.string.cyrovik_starting_update;
    public static final int cyrovik_delete_light = R.string.cyrovik_delete_light;
    public static final int app_name_long = R.string.app_name_long;
    public static final int cyrovik_delete_current = R.string.cyrovik_delete_current;
    public static final int cyrovik_delete_other = R.string.cyrovik_delete_other;
    public static final int svalue_cyrovik_help_asked_def = R.string.svalue_cyrovik_help_asked_def;
    public static final int cyrovik_import_error = R.string.cyrovik_import_error;
    public static final int cyrovik_ok = R.string.cyrovik_ok;
    public static final int cyrovik_cancel = R.string.cyrovik_cancel;
    public static final int center_monitor_spider_guard_off = R.string.center_monitor_spider_guard_off;
    public static final int center_monitor_spider_guard_on = R.string.center_monitor_spider_guard_on;
    public static final int settings_spider = R.string.settings_spider;
    public static final int notification_scan = R.string.notification_scan;
    public static final int center_scaner_button_body = R.string.center_scaner_button_body;
    public static final int center_menu_lastUpdate = R.string.center_menu_lastUpdate;
    public static final int cyrovik_updater_request = R.string.cyrovik_updater_request;
    public static final int cyrovik_no_need_to_update = R.string.cyrovik_no_need_to_update;
    public static final int center_menu_updating = R.string.center_menu_updating;
    public static final int center_stat_button_title = R.string.center_stat_button_title;
    public static final int center_stat_button_body = R.string.center_stat_button_body;
    public static final int center_qr_button_title = R.string.center_qr_button_title;
    public static final int center_qr_button_body = R.string.center_qr_button_body;
}

/*
 * Gives the older screens' code its own names for this app's view ids, so that code compiles
 * against these fields while the layouts define the real ids.
 */
package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * View ids of the older screens under the names the code uses.
 */
public class Ids {

    /**
     * Several field names differ from their ids; for instance, virusRecordsText holds
     * R.id.about_virus_records.
     */
    public static final int aboutHeader = R.id.about_header;
    public static final int headerTitle = R.id.header_title;
    public static final int aboutText = R.id.about_text;
    public static final int extraInfoSeparator = R.id.about_extra_info_separator;
    public static final int extraInfoText = R.id.about_extra_info_text;
    public static final int virusRecordsText = R.id.about_virus_records;
    public static final int virusBaseErrorLayout = R.id.about_virus_base_error;
    public static final int versionText = R.id.about_version;
    public static final int email_address = R.id.email_address;
    public static final int file_only_option = R.id.file_only_option;

    /**
     * Views of the licence screen and of the main list row.
     */
    public static final int licenseTitle = R.id.license_title;
    public static final int licenseText = R.id.license_text;
    public static final int licenseButton = R.id.license_button;
    public static final int help = R.id.help;
    public static final int about = R.id.about;
    public static final int MainAdvertising = R.id.main_advertising;
    public static final int ListItemMain = R.id.list_item_main;
    public static final int title = R.id.title;
    public static final int icon = R.id.icon;
    public static final int body = R.id.body;

    /**
     * Scanner views; scanPathText points to R.id.current_dir_text, so renaming either side must
     * keep the pair.
     */
    public static final int scanFilesFragment = R.id.scan_files_fragment;
    public static final int foldersFragment = R.id.folders_fragment;
    public static final int upButton = R.id.up_button;
    public static final int scanButton = R.id.scan_button;
    public static final int scanPathText = R.id.current_dir_text;
    /**
     * menuFileDialog holds R.id.menu_file_action.
     */
    public static final int menuFileDialog = R.id.menu_file_action;
}

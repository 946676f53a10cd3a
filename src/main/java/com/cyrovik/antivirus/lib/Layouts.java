/*
 * Maps the older screens' layout names to this app's layout resource ids, one field per inflated
 * layout.
 */
package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Layouts of the older screens under the names the code uses.
 */
public class Layouts {

    public static final int about = R.layout.about;
    public static final int request_email_dialog = R.layout.request_email_dialog;
    public static final int virus_send_activity = R.layout.virus_send_activity;

    public static final int license = R.layout.license_activity;
    public static final int main_activity = R.layout.main_activity;
    public static final int list_item_main = R.layout.list_item_main;

    public static final int folders = R.layout.scanner_folders;
    /**
     * The field name and the resource name differ; callers use scanerCustom3_0.
     */
    public static final int scanerCustom3_0 = R.layout.scanner_custom_3_0;
}

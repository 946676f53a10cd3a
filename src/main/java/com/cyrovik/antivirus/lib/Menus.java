/*
 * Maps the one menu the older screens inflate to this app's menu resource id.
 */
package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Menus of the older screens under the names the code uses.
 */
public class Menus {

    public static final int fileContextMenu = R.menu.file_context;
}

package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Menus of the older screens under the names the code uses.
 */
public class Menus {

    // issue 3: scanner
    public static final int fileContextMenu = R.menu.file_context;
}

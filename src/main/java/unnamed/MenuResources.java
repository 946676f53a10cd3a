/*
 * Names two menus: the scanner file context menu and the list action mode.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Menus (stands for R).
 */
public class MenuResources {

    public static final int FILE_CONTEXT_MENU = R.menu.scanner_file_context;

    public static final int ACTION_MODE = R.menu.list_action_mode;
    public static final int ACTION_MODE_WHITE = R.menu.list_action_mode;
}

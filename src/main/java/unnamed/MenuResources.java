package unnamed;

import com.cyrovik.R;

/**
 * Menus (stands for R.menu).
 */
public class MenuResources {

    // issue 7: statistics and quarantine
    public static final int ACTION_MODE = R.menu.list_action_mode;
    public static final int ACTION_MODE_WHITE = R.menu.list_action_mode;
}

package unnamed;

import com.cyrovik.R;

/**
 * Ids of menu items and containers (stands for R.id).
 */
public class MenuIds {

    // issue 7: statistics and quarantine
    public static final int MENU_DELETE_ITEM = R.id.menu_delete_item;
    public static final int MENU_DELETE_ALL = R.id.menu_delete_all;
    public static final int DELETE = R.id.menu_delete_selected;
}

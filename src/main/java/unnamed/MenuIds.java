package unnamed;

import com.cyrovik.R;

/**
 * Ids of views and menu items (stands for R).
 */
public class MenuIds {

    // issue 8: settings, permission, licence, toasts, notifications
    public static final int CONTAINER = R.id.permission_container;
}

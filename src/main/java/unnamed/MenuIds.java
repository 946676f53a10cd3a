package unnamed;

import com.cyrovik.R;

/**
 * Ids of views and menu items (stands for R).
 */
public class MenuIds {

    // issue 8: settings, permission, licence, toasts, notifications
    public static final int CONTAINER = R.id.permission_container;

    // issue 9: help a friend and push
    public static final int icon = R.id.task_dialog_icon;
    public static final int title = R.id.task_dialog_title;
    public static final int message = R.id.task_dialog_message;
    public static final int actionButton = R.id.task_dialog_action;
    public static final int cancelButton = R.id.task_dialog_cancel;
    public static final int progress = R.id.task_dialog_progress;
}

/*
 * Names view and menu item ids in groups: the permission container, the task dialog's views, the
 * threats list and detail views, the group actions and overlay text, and the scanner and menu
 * delete items.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Ids of views and menu items (stands for R).
 */
public class MenuIds {

    public static final int CONTAINER = R.id.permission_container;

    /**
     * Views of the task dialog layout: icon, title, message, action and cancel buttons, and
     * progress.
     */
    public static final int icon = R.id.task_dialog_icon;
    public static final int title = R.id.task_dialog_title;
    public static final int message = R.id.task_dialog_message;
    public static final int actionButton = R.id.task_dialog_action;
    public static final int cancelButton = R.id.task_dialog_cancel;
    public static final int progress = R.id.task_dialog_progress;
    /**
     * Views of the threats detail and list: the rows' texts and icons, the per-threat action
     * buttons, and the list's empty view, summary, recycler view and progress bar.
     */
    public static final int detailScroll = R.id.threats_detail_scroll;
    public static final int detailsViewId = R.id.threats_details;
    public static final int titleId = R.id.threats_title;
    public static final int infoButtonId = R.id.threats_info;
    public static final int threatIconId = R.id.threats_threat_icon;
    public static final int statusIconId = R.id.threats_status_icon;
    public static final int warningTextId = R.id.threats_warning;
    public static final int subtitleId = R.id.threats_subtitle;
    public static final int nameId = R.id.threats_name;
    public static final int descriptionId = R.id.threats_description;
    public static final int expandButtonId = R.id.threats_expand;
    public static final int rootButtonId = R.id.threats_root;
    public static final int quarantineButtonId = R.id.threats_quarantine;
    public static final int deleteButtonId = R.id.threats_delete;
    public static final int cureButtonId = R.id.threats_cure;
    public static final int reportButtonId = R.id.threats_report;
    public static final int emptyViewId = R.id.threats_empty;
    public static final int summaryId = R.id.threats_summary;
    public static final int recyclerViewId = R.id.threats_list;
    public static final int progressBarId = R.id.threats_progress;
    /**
     * Group actions on several selected threats, and the overlay's text.
     */
    public static final int GROUP_DELETE = R.id.threats_group_delete;
    public static final int GROUP_QUARANTINE = R.id.threats_group_quarantine;
    public static final int OVERLAY_TEXT = R.id.threats_overlay_text;

    /**
     * Menu item ids: send, delete one, delete all and delete the selected.
     */
    public static final int SEND_ITEM = R.id.scanner_send_item;
    public static final int MENU_DELETE_ITEM = R.id.menu_delete_item;
    public static final int MENU_DELETE_ALL = R.id.menu_delete_all;
    public static final int DELETE = R.id.menu_delete_selected;
}

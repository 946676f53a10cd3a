/*
 * Gives names to four layout ids: the task dialog and the threats detail, list and overlay
 * layouts.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Layout ids (stand for R.layout).
 */
public class LayoutIds {

    public static final int taskDialogLayout = R.layout.task_dialog;
    public static final int detailLayout = R.layout.threats_detail;
    public static final int listLayout = R.layout.threats_list;
    public static final int OVERLAY_LAYOUT = R.layout.threats_overlay;
}

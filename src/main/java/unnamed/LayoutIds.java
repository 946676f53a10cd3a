package unnamed;

import com.cyrovik.R;

/**
 * Layout ids (stand for R.layout).
 */
public class LayoutIds {

    // issue 9: help a friend and push
    public static final int taskDialogLayout = R.layout.task_dialog;
    // issue 4: threats
    public static final int detailLayout = R.layout.threats_detail;
    public static final int listLayout = R.layout.threats_list;
    public static final int OVERLAY_LAYOUT = R.layout.threats_overlay;
}

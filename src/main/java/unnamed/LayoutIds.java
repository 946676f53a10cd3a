package unnamed;

import com.cyrovik.R;

/**
 * Layout ids (stand for R.layout).
 */
public class LayoutIds {

    // issue 9: help a friend and push
    public static final int taskDialogLayout = R.layout.task_dialog;
}

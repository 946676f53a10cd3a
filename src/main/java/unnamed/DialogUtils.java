/*
 * Shows a dialog fragment under a tag only when a manager is given and its state is not yet saved;
 * otherwise the dialog is dropped without notice.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows dialogs; none while the screen's state is saved (it could not be restored).
 */
public class DialogUtils {

    public static void show(DialogFragment dialog, FragmentManager manager, String tag) {
        if (manager != null && !manager.isStateSaved()) {
            dialog.show(manager, tag);
        }
    }
}

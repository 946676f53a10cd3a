/*
 * Goes straight to DialogFragment.show, which throws if the manager's state has already been
 * saved.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows dialog fragments under a tag.
 */
public class DialogShower {

    public static void show(DialogFragment dialog, FragmentManager manager, String tag) {
        dialog.show(manager, tag);
    }
}

/*
 * Pushes the launcher's current dynamic shortcuts back through ShortcutManager.
 */
package unnamed;

import android.content.pm.ShortcutManager;
import android.os.Build;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The app's launcher shortcuts.
 */
public class Shortcuts {

    /**
     * Hands the dynamic shortcuts to the launcher again, so that it shows them as the updated app
     * describes them.
     */
    public void refresh() {
        // ShortcutManager exists only from API 25 (N_MR1), so older devices skip the refresh.
        // Passing the current dynamic list to updateShortcuts republishes the same IDs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            final ShortcutManager manager = MyContext.getContext().getSystemService(ShortcutManager.class);
            manager.updateShortcuts(manager.getDynamicShortcuts());
        }
    }
}

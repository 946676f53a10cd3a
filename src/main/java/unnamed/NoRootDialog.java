/*
 * cure chooses the cure message instead of the delete message. The title and the package name are
 * passed through unchanged to ThreatDialog.build.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Tells that root access was not granted, so the threat could not be cured (or deleted, quarantined).
 */
public class NoRootDialog extends ThreatDialog {

    public static NoRootDialog create(String packageName, boolean cure) {
        return build(new NoRootDialog(), R.string.threats_no_root_title, cure ? R.string.threats_no_root_cure : R.string.threats_no_root_delete, packageName, "ok", null);
    }
}

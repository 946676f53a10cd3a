/*
 * Builds the ignore confirmation from the given message resource, passing null where
 * IgnoreSystemDialog passes the threat's name.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Asks whether to ignore the selected threat, with the warning that fits it.
 */
public class IgnoreDialog extends ThreatDialog {

    public static IgnoreDialog create(int messageRes) {
        return build(new IgnoreDialog(), R.string.threats_ignore_title, messageRes, null, "confirm_ignore", "cancel");
    }
}

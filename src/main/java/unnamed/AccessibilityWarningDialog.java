/*
 * Factory that fills a ThreatDialog through build with the accessibility title and message, no
 * package name, and the actions confirm_accessibility and cancel.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Warns that the app to delete uses the accessibility service; "confirm_accessibility" goes on.
 */
public class AccessibilityWarningDialog extends ThreatDialog {

    public static AccessibilityWarningDialog create() {
        return build(new AccessibilityWarningDialog(), R.string.threats_accessibility_title, R.string.threats_accessibility_message, null, "confirm_accessibility", "cancel");
    }
}

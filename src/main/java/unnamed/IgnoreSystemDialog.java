/*
 * Builds the ignore confirmation with the fixed system message and the threat's name; threat must
 * not be null.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Asks whether to ignore a threat that the other warnings do not cover.
 */
public class IgnoreSystemDialog extends ThreatDialog {

    public static IgnoreSystemDialog create(ThreatInfoWrapper threat) {
        return build(new IgnoreSystemDialog(), R.string.threats_ignore_title, R.string.threats_ignore_system_message, threat.getThreatName(), "confirm_ignore", "cancel");
    }
}

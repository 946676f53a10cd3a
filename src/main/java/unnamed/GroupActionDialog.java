/*
 * One ThreatDialog serves both group actions: SHOW_GROUP_DELETE_THREATS picks the delete message,
 * any other action the quarantine message, and the action's threat count goes in as text.
 */
package unnamed;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.threats.model.ThreatAction;

/**
 * Asks whether to delete (or quarantine) the threats that allow it, when some do not.
 */
public class GroupActionDialog extends ThreatDialog {

    public static GroupActionDialog create(ThreatAction action) {
        return build(new GroupActionDialog(), R.string.threats_group_title, action == ThreatAction.SHOW_GROUP_DELETE_THREATS ? R.string.threats_group_delete_message : R.string.threats_group_quarantine_message, String.valueOf(action.getThreatCount()), "confirm_group_action", "cancel");
    }
}

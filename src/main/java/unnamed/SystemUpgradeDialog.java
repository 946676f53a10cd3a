/*
 * Dialog that asks whether changes to the system area come from a system upgrade.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Asks whether the changes of the system area come from a system upgrade.
 */
public class SystemUpgradeDialog extends ThreatDialog {

    public static SystemUpgradeDialog create() {
        // No message argument is passed. OK reports "confirm_sys_upgrade", and both the cancel
        // button and dismissing the dialog report "cancel".
        return build(new SystemUpgradeDialog(), R.string.threats_upgrade_title, R.string.threats_upgrade_message, null, "confirm_sys_upgrade", "cancel");
    }
}

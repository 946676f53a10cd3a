/*
 * Passes the full-scan title and message, the threat's name, and the names "confirm_full_scan" and
 * "cancel" to ThreatDialog.build.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Advises a full scan after the threat was handled.
 */
public class FullScanDialog extends ThreatDialog {

    public static FullScanDialog create(String threatName) {
        return build(new FullScanDialog(), R.string.threats_full_scan_title, R.string.threats_full_scan_message, threatName, "confirm_full_scan", "cancel");
    }
}

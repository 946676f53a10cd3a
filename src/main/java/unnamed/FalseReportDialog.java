/*
 * Passes the report title and message, the threat's name, and the names "confirm_false_report" and
 * "cancel" to ThreatDialog.build.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Asks whether the threat is a false positive to report.
 */
public class FalseReportDialog extends ThreatDialog {

    public static FalseReportDialog create(ThreatInfoWrapper threat) {
        return build(new FalseReportDialog(), R.string.threats_report_title, R.string.threats_report_message, threat.getThreatName(), "confirm_false_report", "cancel");
    }
}

/*
 * Builds a ThreatDialog whose arguments hold the threat name, the file path and whether the file
 * is read-only. build stores the threat name under "argument", which is where onPositive reads it
 * back. onPositive turns these values into VirusSendActivity extras.
 */
package unnamed;

import android.content.Intent;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.activities.VirusSendActivity;

/**
 * Offers to send the threat's file for analysis as a false positive. OK starts the send screen
 * (VirusSendActivity, from the threats screen: origin 2, which reports how the send went) and
 * reports "send_success".
 */
public class SendDialog extends ThreatDialog {

    /**
     * A found threat sent as a false positive (the category the found-threat list sends too).
     */
    public static final int CATEGORY_FALSE_POSITIVE = 5;

    public static SendDialog create(ThreatInfoWrapper threat) {
        final SendDialog dialog = build(new SendDialog(), R.string.threats_send_title, R.string.threats_send_message,
                threat.getThreatName(), "send_success", "cancel");
        // build has already set the arguments, since requireArguments would throw otherwise. The
        // path and flag are added to that same bundle.
        dialog.requireArguments().putString("FileName", threat.getThreatInfo().path);
        dialog.requireArguments().putBoolean("IsSystem", threat.isReadOnly());
        return dialog;
    }

    @Override
    protected void onPositive() {
        final Intent intent = new Intent(requireContext(), VirusSendActivity.class)
                .putExtra("FileName", requireArguments().getString("FileName"))
                .putExtra("Category", CATEGORY_FALSE_POSITIVE)
                .putExtra("From", 2)
                .putExtra("IsSystem", requireArguments().getBoolean("IsSystem"))
                .putExtra("VirusName", requireArguments().getString("argument"));
        startActivity(intent);
        // The send screen is started before super.onPositive runs ThreatDialog's own handling of
        // the positive result.
        super.onPositive();
    }
}

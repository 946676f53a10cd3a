package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.cyrovik.R;

/**
 * Offers to send the threat's file for analysis as a false positive. OK starts the send screen
 * (VirusSendActivity, which reports how the send went) and reports "send_success".
 */
public class SendDialog extends ThreatDialog {

    public static final String SEND_ACTIVITY = "com.cyrovik.antivirus.lib.ui.activities.VirusSendActivity";

    public static SendDialog create(ThreatInfoWrapper threat) {
        final SendDialog dialog = build(new SendDialog(), R.string.threats_send_title, R.string.threats_send_message,
                threat.getThreatName(), "send_success", "cancel");
        dialog.requireArguments().putString("FileName", threat.getThreatInfo().path);
        dialog.requireArguments().putInt("Category", threat.getThreatInfo().flag);
        dialog.requireArguments().putBoolean("IsSystem", threat.isReadOnly());
        return dialog;
    }

    @Override
    protected void onPositive() {
        final Intent intent = new Intent().setClassName(requireContext(), SEND_ACTIVITY)
                .putExtra("FileName", requireArguments().getString("FileName"))
                .putExtra("Category", requireArguments().getInt("Category"))
                .putExtra("From", 2)
                .putExtra("IsSystem", requireArguments().getBoolean("IsSystem"))
                .putExtra("VirusName", requireArguments().getString("argument"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log("No send screen: " + e);
        }
        super.onPositive();
    }
}

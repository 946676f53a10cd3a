package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.cyrovik.R;

/**
 * Asks whether to leave the threats screen while threats are listed; OK leaves it.
 */
public class CloseAlertDialog extends ThreatDialog {

    public static CloseAlertDialog create() {
        return build(new CloseAlertDialog(), R.string.threats_close_title, R.string.threats_close_message, null, null, "cancel");
    }

    @Override
    protected void onPositive() {
        final FragmentActivity activity = requireActivity();
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}

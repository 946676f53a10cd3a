/*
 * Asks before resetting the settings. OK calls resetSettings on the app object returned by
 * WidgetIntentFactory.getApp, and cancel dismisses with no action.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.R;
import com.cyrovik.WidgetIntentFactory;

/**
 * Asks before the settings are reset; OK resets them and restarts the app.
 */
public class ResetDialogs extends DialogFragment {

    public static ResetDialogs newInstance() {
        return new ResetDialogs();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses only resource ids and holds no arguments, so after recreation it is
        // rebuilt the same way it was built from newInstance.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_reset)
                .setMessage(R.string.settings_reset_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> WidgetIntentFactory.getApp().resetSettings())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}

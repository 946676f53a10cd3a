/*
 * Shows a two-button alert that offers to open the app's system settings and passes the pressed
 * button to the hosting activity.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.R;

/**
 * Asks whether to open the app's system settings; the answer goes to the activity as "ok" or
 * "cancel".
 */
public class SettingsDialogs extends DialogFragment {

    /**
     * A plain factory: the dialog takes no arguments, so it is rebuilt the same way after
     * recreation.
     */
    public static DialogFragment createSettingsDialog() {
        return new SettingsDialogs();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.permission_settings_title)
                .setMessage(R.string.permission_settings_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> report("ok"))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> report("cancel"))
                .create();
    }

    /**
     * The answer reaches the host only when the activity implements DialogListener. Otherwise, or
     * once getActivity returns null, the click is dropped silently.
     */
    private void report(String button) {
        if (getActivity() instanceof DialogListener) {
            ((DialogListener) getActivity()).onDialogInteraction(button);
        }
    }
}

/*
 * Builds a progress dialog that can't be cancelled, from a title and a message resource. create
 * passes the ids through ThreatDialog's build, and onCreateDialog reads them back from the
 * arguments under "title" and "message". attachHost lets a caller set the host of a dialog that
 * already exists.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Shows that the threats screen works on a threat; the user can't close it.
 */
public class ProgressDialog extends ThreatDialog {

    public static ProgressDialog create(int title, int message) {
        final ProgressDialog dialog = build(new ProgressDialog(), title, message, null, null, null);
        // With cancelable off, back presses and outside touches don't dismiss the dialog, so the
        // code that shows it must also dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public void attachHost(DialogHost host) {
        setHost(host);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The spinner is a plain ProgressBar set as the dialog's view. No buttons are added, so
        // the dialog has no control of its own to close it.
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt("title"))
                .setMessage(requireArguments().getInt("message"))
                .setView(new ProgressBar(requireContext()))
                .create();
    }
}

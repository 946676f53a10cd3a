/*
 * Stores a file's path, category, origin, system flag and threat name in the fragment arguments,
 * and onCreateDialog asks whether to send that file. The positive button forwards the whole
 * arguments bundle as the intent extras, so the keys set here are exactly the ones the send screen
 * receives.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyrovik.R;

import java.io.File;

/**
 * Asks whether to send a file for analysis; yes starts the send screen with the file's details
 * (the extras that VirusSendActivity reads).
 */
public class SendFileDialog extends DialogFragment {

    public static SendFileDialog create(String path, int category, int from, boolean isSystem, String virusName, boolean cancelable) {
        final Bundle args = new Bundle();
        args.putString("FileName", path);
        args.putInt("Category", category);
        args.putInt("From", from);
        args.putBoolean("IsSystem", isSystem);
        args.putString("VirusName", virusName);
        final SendFileDialog request = new SendFileDialog();
        request.setArguments(args);
        // Cancelable is chosen per call: when false, back presses and outside taps don't close the
        // dialog.
        request.setCancelable(cancelable);
        return request;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.scanner_send)
                .setMessage(getString(R.string.scanner_send_question, new File(args.getString("FileName")).getName()))
                .setPositiveButton(R.string.scanner_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The target is set by class name through setClassName with this app's
                        // context. putExtras copies every argument key as stored.
                        startActivity(new Intent().putExtras(args).setClassName(requireContext(),
                                "com.cyrovik.antivirus.lib.ui.activities.VirusSendActivity"));
                    }
                })
                .setNegativeButton(R.string.scanner_cancel, null)
                .create();
    }
}

/*
 * A dialog fragment that receives a comma-joined list of threat names as an argument, splits it
 * when the dialog is built, and shows one row per name. Tapping a row opens the server's base URL
 * followed by that name. Build the dialog through create() so that the "names" argument is present
 * when onCreateDialog reads it.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cyrovik.R;

/**
 * Lists the threats of a name that holds several ("A,B"); a tap opens the threat's description.
 */
public class MultipleThreatDialog extends BaseDialog {

    public static MultipleThreatDialog create(String threatNames) {
        final MultipleThreatDialog dialog = new MultipleThreatDialog();
        final Bundle args = new Bundle();
        args.putString("names", threatNames);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // String.split keeps the spaces around each piece, so "A, B" gives "A" and " B". The rows
        // show the pieces as split, and spaces are trimmed only when the URL is built.
        final String[] names = requireArguments().getString("names").split(",");
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.threats_multiple_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // which is the index of the tapped row, so tapping row 1 of "A, B"
                            // opens the base URL plus "B".
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.getBaseUrl() + names[which].trim())));
                        } catch (ActivityNotFoundException e) {
                            Logger.log("No browser: " + e);
                        }
                    }
                })
                .create();
    }
}

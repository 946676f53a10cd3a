/*
 * Shows a prompt to rate the app. The positive button builds a market: link from the running
 * package name and opens it; cancel only dismisses the prompt.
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
 * Asks the user to rate the app; "Rate" opens the app's page in the app store.
 */
public class RateDialog extends BaseDialog {

    public static RateDialog create() {
        return new RateDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.threats_rate_title)
                .setMessage(R.string.threats_rate_message)
                .setPositiveButton(R.string.threats_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When no installed app handles market: links, startActivity throws
                        // ActivityNotFoundException. It is caught and logged, so the tap does
                        // nothing instead of crashing.
                        try {
                            // The package name comes from the running context, so the link always
                            // points at whatever package this build is installed as.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            Logger.log("No app store: " + e);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}

/*
 * Button handler that only dismisses the dialog; the activity passed to the constructor is not
 * kept.
 */
package support;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The import error dialog's OK: the screen goes on.
 */
public class ImportErrorPositiveListener implements DialogInterface.OnClickListener {

    public ImportErrorPositiveListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

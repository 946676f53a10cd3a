package support;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The import error dialog's Cancel: closes the screen.
 */
public class ImportErrorNegativeListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ImportErrorNegativeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

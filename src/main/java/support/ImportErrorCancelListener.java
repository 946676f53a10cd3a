package support;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The import error dialog closed with Back: closes the screen.
 */
public class ImportErrorCancelListener implements DialogInterface.OnCancelListener {

    private final Activity activity;

    public ImportErrorCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

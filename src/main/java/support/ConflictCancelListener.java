package support;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The product conflict dialog closed with Back: closes the screen.
 */
public class ConflictCancelListener implements DialogInterface.OnCancelListener {

    private final Activity activity;

    public ConflictCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

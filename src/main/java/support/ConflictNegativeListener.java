package support;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The product conflict dialog's Cancel: closes the screen.
 */
public class ConflictNegativeListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ConflictNegativeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

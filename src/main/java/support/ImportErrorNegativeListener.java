/*
 * Adds nothing to OkClickListener; the click behaviour is the parent's, bound to the activity
 * given.
 */
package support;

import android.app.Activity;

import com.cyrovik.antivirus.lib.activities.OkClickListener;

/**
 * The import error dialog's Cancel: closes the screen.
 */
public class ImportErrorNegativeListener extends OkClickListener {

    public ImportErrorNegativeListener(Activity activity) {
        super(activity);
    }
}

/*
 * No code of its own; OkClickListener decides what the click does for this activity.
 */
package support;

import android.app.Activity;

import com.cyrovik.antivirus.lib.activities.OkClickListener;

/**
 * The import error dialog closed with Back: closes the screen.
 */
public class ImportErrorCancelListener extends OkClickListener {

    public ImportErrorCancelListener(Activity activity) {
        super(activity);
    }
}

/*
 * No code of its own; the parent OkClickListener, given this activity, handles the click.
 */
package support;

import android.app.Activity;

import com.cyrovik.antivirus.lib.activities.OkClickListener;

/**
 * The product conflict dialog's Cancel: closes the screen.
 */
public class ConflictNegativeListener extends OkClickListener {

    public ConflictNegativeListener(Activity activity) {
        super(activity);
    }
}

/*
 * Adds nothing to OkClickListener: what a click does is entirely the parent's, bound to the given
 * activity.
 */
package support;

import android.app.Activity;

import com.cyrovik.antivirus.lib.activities.OkClickListener;

/**
 * The product conflict dialog closed with Back: closes the screen.
 */
public class ConflictCancelListener extends OkClickListener {

    public ConflictCancelListener(Activity activity) {
        super(activity);
    }
}

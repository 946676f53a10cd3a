/*
 * Shows a toast through CustomToaster whose text is the blocked or found string resource,
 * formatted with the threat name.
 */
package unnamed;

import android.content.Context;

import com.cyrovik.R;

/**
 * Tells of a threat that was found, or found and blocked, in the app's own toast view.
 */
public class ThreatToaster {

    public static void show(Context context, String threatName, boolean blocked) {
        CustomToaster.show(context, context.getString(blocked ? R.string.toast_threat_blocked : R.string.toast_threat_found, threatName));
    }
}

/*
 * Passes the error title, the message resource and the "ok" name to ThreatDialog.build, with null
 * for the other two arguments.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Tells that an action failed.
 */
public class ErrorDialog extends ThreatDialog {

    public static ErrorDialog create(int messageRes) {
        return build(new ErrorDialog(), R.string.threats_error_title, messageRes, null, "ok", null);
    }
}

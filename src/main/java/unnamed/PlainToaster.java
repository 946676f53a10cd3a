/*
 * Every message is shown as a long toast. As Toast requires, it must be called on a thread with a
 * Looper.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a plain toast.
 */
public class PlainToaster {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

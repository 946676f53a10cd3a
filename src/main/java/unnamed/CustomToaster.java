/*
 * Builds a long toast around the toast_custom layout, writes the message into its toast_text view
 * and shows it at once. Nothing is kept between calls, so every call inflates a fresh view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrovik.R;

/**
 * Shows a message in the app's own toast view, with its icon.
 */
public class CustomToaster {

    public static void show(Context context, String message) {
        final View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(message);
        final Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}

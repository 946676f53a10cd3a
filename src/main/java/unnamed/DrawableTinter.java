package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Colours the app's icons.
 */
public class DrawableTinter {

    public static Drawable getTinted(int drawableRes, int color) {
        final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MyContext.getContext(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Puts the icon before the button's text, in the text's colour.
     */
    public static void tintBackground(View view, int iconRes) {
        if (view instanceof TextView) {
            final TextView text = (TextView) view;
            text.setCompoundDrawablesWithIntrinsicBounds(getTinted(iconRes, text.getCurrentTextColor()), null, null, null);
        }
    }

    /**
     * Puts the icon before the button's text, in the colour.
     */
    public static void applyTint(Button button, int iconRes, int color) {
        button.setCompoundDrawablesWithIntrinsicBounds(getTinted(iconRes, color), null, null, null);
    }

    /**
     * Puts the icon after the button's text, in the colour, and colours the text alike.
     */
    public static void applyCompoundTint(Button button, int iconRes, int color) {
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, getTinted(iconRes, color), null);
        button.setTextColor(ColorStateList.valueOf(color));
    }
}

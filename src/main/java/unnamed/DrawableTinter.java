/*
 * Builds tinted copies of drawable resources and renders any drawable into a bitmap. tint takes a
 * colour resource and loads through DrawableLoader; getTinted takes a ready colour int and loads
 * through ContextCompat. The apply methods set a tinted icon as a compound drawable, and all
 * lookups use MyContext's context.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Colours the app's icons and draws them into bitmaps.
 */
public class DrawableTinter {

    /**
     * A copy of the drawable in the colour of the colour resource.
     */
    public static Drawable tint(int drawableRes, int colorRes) {
        // mutate gives this drawable its own state, so the tint doesn't spread to other drawables
        // loaded from the same resource.
        final Drawable drawable = DrawableCompat.wrap(DrawableLoader.load(MyContext.getContext(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(MyContext.getContext(), colorRes));
        return drawable;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A bitmap drawable already has pixels, so its own bitmap comes back rather than a copy;
        // changing it changes the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colour drawables report -1 for their intrinsic size, so max(1, …) ensures at least one
        // pixel: a size of -1 by 24 becomes 1 by 24.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas, or the drawable draws at its old bounds or not at all.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable getTinted(int drawableRes, int color) {
        final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MyContext.getContext(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Puts the icon before the button's text, in the text's colour.
     */
    public static void applyTextColorTint(View view, int iconRes) {
        if (view instanceof TextView) {
            final TextView text = (TextView) view;
            // Takes the text colour at this moment; a later change of text colour doesn't tint the
            // icon again.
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

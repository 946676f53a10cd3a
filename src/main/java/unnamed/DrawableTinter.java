package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Colours drawables and draws them into bitmaps.
 */
public class DrawableTinter {

    /**
     * A copy of the drawable in the colour of the colour resource.
     */
    public static Drawable tint(int drawableRes, int colorRes) {
        final Drawable drawable = DrawableCompat.wrap(DrawableLoader.load(MyContext.getContext(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(MyContext.getContext(), colorRes));
        return drawable;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}

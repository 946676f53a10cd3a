/*
 * Resolves drawable resources through AppCompatResources, which also inflates vector drawables on
 * API levels without native vector support. load and loadDrawable give the same result.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables, vector ones included, on every API level.
 */
public class DrawableLoader {

    public static Drawable loadDrawable(Context context, int drawableRes) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }

    public static Drawable load(Context context, int drawableRes) {
        return loadDrawable(context, drawableRes);
    }
}

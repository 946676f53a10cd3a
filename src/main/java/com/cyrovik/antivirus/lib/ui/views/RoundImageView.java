/*
 * Displays an image clipped to rounded corners or an ellipse. The constructor reads cornerRadius
 * and circular from XML. Each onDraw first lets the base class draw the image. It then composites
 * a layer holding a white rounded mask over the image, so pixels outside the mask lose their
 * alpha.
 */
package com.cyrovik.antivirus.lib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import unnamed.Attr;
import unnamed.Styleable;

public class RoundImageView extends AppCompatImageView {

    public int cornerRadius;
    public boolean circular;

    public final Paint layerPaint = new Paint();
    public final Paint maskPaint = new Paint();

    public final Rect clipBounds = new Rect();
    public final RectF bounds = new RectF();

    public RoundImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, Attr.ROUND_IMAGE_VIEW_STYLE);
    }

    public RoundImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Uses the defStyleAttr theme style with no default style resource. The getCornerRadius
        // and isCircular values are the fallbacks when XML sets no value.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RoundImageView, defStyleAttr, 0);

        cornerRadius = a.getDimensionPixelSize(Styleable.RoundImageView_cornerRadius, getCornerRadius());
        circular = a.getBoolean(Styleable.RoundImageView_circular, isCircular());

        a.recycle();

        final Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        setLayerType(LAYER_TYPE_SOFTWARE, paint);

        // MULTIPLY gives alpha Sa*Da, so a transparent mask pixel zeroes the image there, while a
        // white one keeps it unchanged.
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        canvas.getClipBounds(clipBounds);
        bounds.set(clipBounds);

        super.onDraw(canvas);

        canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
        // Clears the fresh layer to transparent, so only the mask shape ends up opaque.
        canvas.drawARGB(0, 0, 0, 0);

        if (circular) {
            // Radii are half the right and bottom edges. With bounds 0,0,100,60 they are 50 and
            // 30, which is an ellipse filling the view.
            canvas.drawRoundRect(bounds, bounds.right / 2, bounds.bottom / 2, maskPaint);
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        }

        canvas.restore();
    }

    /**
     * Subclasses can override this to change the default. The value 0 leaves the corners square.
     */
    public int getCornerRadius() {
        // Return value of cornerRadius by default.
        return 0;
    }

    public boolean isCircular() {
        // Return value of circular by default.
        return false;
    }


    @Override
    public void setImageResource(final int resId) {
        final Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, null);
        super.setImageDrawable(drawable);
    }
}

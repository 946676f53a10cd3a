/*
 * Draws a swipe action in a recycler view as a colored rectangle with a centered icon, and records
 * where it was drawn so touches can be hit-tested later. onClick only matches after onDraw has
 * run, because the click area is recorded while drawing. The fixed serialVersionUID keeps
 * serialized buttons readable as long as the fields stay compatible.
 */
package com.cyrovik.antivirus.lib.ui.recycler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.antivirus.lib.util.SerializableRect;

import java.io.Serializable;

import unnamed.DrawableLoader;
import unnamed.DrawableTinter;

public class BeautifulActionButton implements Serializable {

    private static final long serialVersionUID = -6373168069365658942L;
    private int mIcon;
    private int mBackgroundColor;
    /**
     * Stays null until the first onDraw, so onClick returns false before drawing.
     */
    private SerializableRect mClickRect; // The location of this view
    private BeautifulRecyclerView.ActionType mActionType;

    public BeautifulActionButton(BeautifulRecyclerView.ActionType actionType, int icon, int backgroundColor){
        this.mActionType = actionType;
        this.mIcon = icon;
        this.mBackgroundColor = backgroundColor;
    }

    public void onDraw(Canvas c, RectF rect) {
        // A new Paint and a fresh drawable load happen on every draw call.
        Paint p = new Paint();
        p.setColor(mBackgroundColor);
        c.drawRect(rect,p);

        Drawable d = DrawableLoader.load(MyContext.getContext(), mIcon);
        if(d != null) {
            int intrinsicWidth = d.getIntrinsicWidth();
            int intrinsicHeight = d.getIntrinsicHeight();

            float width = rect.right - rect.left;
            float height = rect.bottom - rect.top;
            // Width is truncated to int before centering: a 100.7-wide rect with a 48-pixel icon
            // gives a margin of (100 - 48) / 2 = 26. An icon larger than the rect gives a negative
            // margin, and the icon overflows both sides.
            float iconMarginH = ((int) width - intrinsicWidth) / 2.0F;
            float iconMarginV = ((int) height - intrinsicHeight) / 2.0F;

            float l = rect.left + iconMarginH;
            float t = rect.top  + iconMarginV;
            float r = l + intrinsicWidth;
            float b = t + intrinsicHeight;

            // The bitmap is drawn into a rect of the icon's intrinsic size, so it is not stretched
            // to fill the button.
            Bitmap picture = DrawableTinter.toBitmap(d);

            c.drawBitmap(picture, null, new RectF(l, t, r, b), null);
        }
        
        // Recorded even when the icon failed to load, so the button stays clickable.
        mClickRect = new SerializableRect(rect);
    }

    public BeautifulRecyclerView.ActionType getActionType(){
        return mActionType;
    }

    public boolean onClick(float x, float y){
        // x and y must be in the same coordinate space as the rect passed to onDraw;
        // RectF.contains includes the left and top edges but excludes the right and bottom edges.
        return mClickRect != null
                && mClickRect.get() != null
                && mClickRect.get().contains(x, y);
    }
}

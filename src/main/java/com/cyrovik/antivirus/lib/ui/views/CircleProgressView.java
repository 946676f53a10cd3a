/*
 * Draws a circular gauge. It paints a circle in backgroundColor, then paints fillColor over the
 * part of the circle above a level line, so the bottom share given by the progress stays
 * backgroundColor. Progress moves toward the target one percent per frame: onDraw steps
 * previousPercent and calls invalidate until it matches percent. Only percent is saved across
 * state restore, and a restore jumps straight to it without animating.
 */
package com.cyrovik.antivirus.lib.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    /**
     * Colours are stored as ints and take effect on the next draw.
     */
    public int backgroundColor;

    public int fillColor;

    /**
     * percent is the target, from 0 to 100. previousPercent is the value drawn last and moves one
     * step per frame toward percent.
     */
    public int percent, previousPercent;

    /**
     * Paint and Path are reused across frames rather than allocated in onDraw, and are reset
     * before each use.
     */
    public Paint paint = new Paint();

    public Path path = new Path();


    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);

        final int height = getHeight();
        final int width = getWidth();

        // Integer halves give the centre, and the radius is the smaller half so the circle fits
        // the shorter side. For example, a 200×120 view gives centre (100, 60) and radius 60.
        final int radiusVert = height / 2;
        final int radiusHorz = width  / 2;

        final int radius = Math.min(radiusVert, radiusHorz);

        paint.setColor(backgroundColor);
        canvas.drawCircle(radiusHorz, radiusVert, radius, paint);

        path.reset();
        // Clipping to this circle keeps the fill drawn below inside the disc.
        path.addCircle(radiusHorz, radiusVert, radius, Path.Direction.CW);
        path.close();
        canvas.clipPath(path);

        // The path is cleared so the rectangle below is not combined with the circle.
        path.reset();

        int progress = percent;

        // smooth animation

        if (percent > previousPercent) {
            // The pre-increment updates the field, so each frame draws one step past the last one.
            // For example, previous 40 and target 43 draw 41, 42 and 43 over three frames.
            progress = ++previousPercent;
        } else if (percent < previousPercent) {
            progress = --previousPercent;
        }

        // The y of the level line, counted from the top. For example, height 200 and progress 30
        // give 200 - 60 = 140.
        final int start = height - (height * progress / 100);

        path.addRect(0, start, width, height, Path.Direction.CW);
        path.close();
        // DIFFERENCE removes the rectangle from start down to the bottom, so the paint below
        // covers only the disc above the level line. At 100 nothing gets fillColor; at 0 the whole
        // disc does.
        canvas.clipPath(path, Region.Op.DIFFERENCE);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(fillColor);

        // drawPaint floods the whole current clip, which is the circle minus the bottom rectangle.
        canvas.drawPaint(paint);

        // after smooth animation step

        if (percent != progress) {
            // While the drawn step still lags the target, another frame is requested. The loop
            // ends once previousPercent reaches percent.
            invalidate();
        }
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Both fields get the saved value, so no stepping animation runs after a restore.
        percent = previousPercent = savedState.percent;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState savedState = new SavedState(superState);
        savedState.percent = percent;

        return savedState;
    }


    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;

        invalidate();
        requestLayout();
    }

    public void setFillColor(int color) {
        fillColor = color;

        invalidate();
        requestLayout();
    }

    /**
     * Sets a new target and starts stepping toward it. Out-of-range values are clamped, so 150
     * becomes 100 and -5 becomes 0.
     */
    public void setPercent(int percent) {
        // Stepping restarts from the old target, not from the step last drawn. For example, if the
        // view is drawn at 50 on its way to 80, setPercent(20) makes the next frame step down from
        // 80.
        previousPercent = this.percent;

        // bound check
        this.percent = (percent > 100) ? 100 : (percent < 0) ? 0 : percent;

        invalidate();
        requestLayout();
    }


    public int getPercent() {
        return percent;
    }


    /**
     * Parcelable state that adds only percent to the View superclass state. The Parcel constructor
     * must read fields in the same order writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {

        /**
         * Parcelable needs this CREATOR to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public int percent;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            percent = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(percent);
        }
    }

}

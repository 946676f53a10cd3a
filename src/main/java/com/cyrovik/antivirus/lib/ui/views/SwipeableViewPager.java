/*
 * A ViewPager whose drag, touch-interception and key paging all depend on one flag, swipeEnabled.
 * The flag is read from XML, defaulting to true, and setEnabled overwrites it.
 */
package com.cyrovik.antivirus.lib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.Styleable;

public class SwipeableViewPager extends ViewPager {

    public boolean swipeEnabled;

    public SwipeableViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SwipeableViewPager, 0, 0);

        try {
            swipeEnabled = a.getBoolean(Styleable.SwipeableViewPager_swipeEnabled, true);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Ties swiping to the enabled state, so enabling the view turns swiping back on even if
        // XML set it false.
        swipeEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally(final int direction) {
        return this.swipeEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent e) {
        // When swiping is off, super is never called and false is returned, so drags are not
        // intercepted and do not turn pages.
        return swipeEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        return swipeEnabled && super.onTouchEvent(e);
    }

    @Override
    public boolean executeKeyEvent(final KeyEvent event) {
        return swipeEnabled && super.executeKeyEvent(event);
    }

}

/*
 * Slows the app bar's response to downward scroll and stops the scrolling child's fling while the
 * bar is fully expanded. onStartNestedScroll records whether the bar is expanded, and the scroll
 * and pre-fling callbacks that follow in the same gesture read that value.
 */
package com.cyrovik.antivirus.lib.ui.main;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import o.ScrollableLayout;

public class CustomAppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Set once at the start of each nested scroll and true only when the app bar has no upward
     * offset.
     */
    private boolean expanded;

    @SuppressWarnings("unused")
    public CustomAppBarBehavior() {
        super();
    }

    @SuppressWarnings("unused")
    public CustomAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only negative leftovers change: below -3 they are divided by three with truncation
        // toward zero, so -10 becomes -3, and -3 to -1 become -1. Zero and positive values pass
        // through unchanged.
        if (dyUnconsumed < -3) { // уменьшаем шаг быстрого скрола
            dyUnconsumed /= 3;
        } else if (dyUnconsumed < 0) {
            dyUnconsumed = -1; // минимальный шаг
        }

        // Each step halts a different part of an ongoing fling: the scroll state, the posted
        // runnable and the scroller animation.
        if (expanded && target instanceof ScrollableLayout) { // останавливаем fling
            ScrollableLayout scrollableLayout = (ScrollableLayout) target;
            scrollableLayout.setScrollState(0);
            ScrollableLayout.FlingRunnable flingRunnable = scrollableLayout.flingRunnable;
            scrollableLayout.removeCallbacks(flingRunnable);
            flingRunnable.scroller.abortAnimation();
            ((ScrollableLayout) target).stopScrolling();
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public final boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return expanded; // поглощаем fling, пока appBar раскрыт
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // A bottom equal to the height means no upward offset: height 200 with bottom 200 gives
        // true, and bottom 150 gives false.
        expanded = child.getHeight() - child.getBottom() == 0;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }
}

/*
 * CoordinatorLayout behavior that lifts its child while a Snackbar is shown. It declares a
 * dependency on any SnackbarLayout and, each time the snackbar moves, shifts the child up by the
 * part of the snackbar that is on screen. Once the snackbar is removed, it animates the child back
 * to zero offset.
 */
package com.cyrovik.antivirus.lib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import androidx.core.view.ViewCompat;

@Keep
public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    public MoveUpwardBehavior() {
        super();
    }

    public MoveUpwardBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The snackbar's translationY minus its height is the negative of its visible height. For
        // example, height 100 at translationY 40 gives -60. The min with 0 stops the child from
        // ever moving down.
        float translationY = Math.min(0F, dependency.getTranslationY() - dependency.getHeight());

        child.setTranslationY(translationY);

        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        ViewCompat.animate(child).translationY(0F).start();
    }

}

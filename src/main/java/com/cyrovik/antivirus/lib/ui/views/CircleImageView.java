/*
 * RoundImageView variant whose isCircular always returns true; any drawing is left to the parent
 * class.
 */
package com.cyrovik.antivirus.lib.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean isCircular() {
        return true;
    }

}

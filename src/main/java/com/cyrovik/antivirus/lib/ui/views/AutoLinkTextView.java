/*
 * Text view that catches ActivityNotFoundException thrown while the base view handles key and
 * touch events, such as when handling them starts an intent that no activity can take. It logs the
 * exception through DateFormatter.logError and reports the event as not handled, instead of
 * letting the exception propagate.
 */
package com.cyrovik.antivirus.lib.ui.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.DateFormatter;

public class AutoLinkTextView extends AppCompatTextView {

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle attribute as the default style, as the framework's own
        // text view does for XML inflation.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Overloads rather than overrides the CharSequence version; a String argument resolves here
     * and is only forwarded to the base.
     */
    public void setText(String text) {
        super.setText(text);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            return super.onKeyDown(keyCode, event);
        } catch (ActivityNotFoundException e) {
            DateFormatter.logError(e);
            // Returning false tells the framework the key event was not consumed.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (ActivityNotFoundException e) {
            DateFormatter.logError(e);
            // Same handling for touch: the exception is logged and the event is reported as not
            // consumed.
            return false;
        }
    }

}

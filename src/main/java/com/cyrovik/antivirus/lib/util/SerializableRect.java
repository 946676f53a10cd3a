/*
 * Copies a RectF's four edges into final fields, since RectF itself is not Serializable. get
 * builds a new RectF each time, so changes to a returned rectangle never reach the stored values.
 */
package com.cyrovik.antivirus.lib.util;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * A RectF that can be saved with the state that holds it.
 */
public class SerializableRect implements Serializable {

    private static final long serialVersionUID = 1L;

    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public SerializableRect(RectF rect) {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }

    public RectF get() {
        return new RectF(left, top, right, bottom);
    }
}

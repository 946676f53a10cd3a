/*
 * The binder keeps no reference to the service and adds no methods.
 */
package com.cyrovik.widget;

import android.os.Binder;

/**
 * The binder that the widget's update service hands to a client that binds to it.
 */
public class LightUpdateBinder extends Binder {

    public LightUpdateBinder(LightUpdateService service) {
    }
}

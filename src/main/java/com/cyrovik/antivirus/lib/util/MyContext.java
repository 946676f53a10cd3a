/*
 * A static holder of one context for code that has none of its own; init and InitContext do the
 * same thing.
 */
package com.cyrovik.antivirus.lib.util;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. The Application sets it first
 * thing in onCreate.
 */
public class MyContext {

    private static Context context;

    /**
     * Stores the application context when there is one and otherwise the given context. getContext
     * returns null until this has been called.
     */
    public static void InitContext(Context value) {
        context = value.getApplicationContext() != null ? value.getApplicationContext() : value;
    }

    public static void init(Context value) {
        InitContext(value);
    }

    public static Context getContext() {
        return context;
    }
}

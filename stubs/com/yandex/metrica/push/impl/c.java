/*
 * Stand-in for the push SDK's storage holder (com.yandex.metrica.push.impl.c), which can't be
 * had: its field e is the SDK's shared-preferences store.
 */
package com.yandex.metrica.push.impl;

import android.content.Context;

public class c {

    private static c instance;

    public final d e;

    private c(Context context) {
        e = new d(context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE));
    }

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c(context.getApplicationContext());
        }
        return instance;
    }
}

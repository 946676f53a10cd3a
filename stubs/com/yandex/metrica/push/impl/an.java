/*
 * Stand-in for the push SDK's logger (com.yandex.metrica.push.impl.an), which can't be had: it
 * writes to logcat.
 */
package com.yandex.metrica.push.impl;

import android.util.Log;

public class an {

    private static final an instance = new an();

    public static an c() {
        return instance;
    }

    public void a(String message) {
        Log.i("PushSdk", message);
    }
}

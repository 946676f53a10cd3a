/*
 * Stand-in for the push SDK's key-value store (com.yandex.metrica.push.impl.d), which can't be
 * had: integers in shared preferences.
 */
package com.yandex.metrica.push.impl;

import android.content.SharedPreferences;

public class d {

    private final SharedPreferences preferences;

    d(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int a(String key) {
        return preferences.getInt(key, 0);
    }

    public void a(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

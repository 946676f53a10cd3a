package com.cyrovik.engine;

import android.content.Context;

/**
 * Stand-in for the native engine's cloud check (the engine and its cloud service can't be had):
 * it keeps the key it is given and asks no server; the local bases in SDK do all the matching.
 */
public class Cloud {

    private static String key;

    public static void initialize(Context context, String cloudKey) {
        key = cloudKey;
    }

    /**
     * The real engine would send its pending cloud queries now; the stand-in has none.
     */
    public static void onNetworkEnabled() {
    }
}

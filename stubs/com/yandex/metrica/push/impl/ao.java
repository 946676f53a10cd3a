/*
 * Stand-in for the push SDK's bundle helper (com.yandex.metrica.push.impl.ao), which can't be
 * had: it copies a Bundle's plain values into the PersistableBundle that a job's extras take.
 */
package com.yandex.metrica.push.impl;

import android.os.Bundle;
import android.os.PersistableBundle;

public class ao {

    public static PersistableBundle a(Bundle bundle) {
        final PersistableBundle result = new PersistableBundle();
        for (String key : bundle.keySet()) {
            final Object value = bundle.get(key);
            if (value instanceof String) {
                result.putString(key, (String) value);
            } else if (value instanceof Integer) {
                result.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                result.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                result.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                result.putDouble(key, (Double) value);
            }
        }
        return result;
    }
}

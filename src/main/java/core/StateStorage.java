/*
 * Static wrapper around a private SharedPreferences file named "state". load must run before
 * putInt, because until then preferences is null.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The older version's saved run state (monitor started, scanning, licence state), kept in a
 * preferences file of its own.
 */
public class StateStorage {

    private static SharedPreferences preferences;

    public static void load() {
        preferences = MyContext.getContext().getSharedPreferences("state", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        preferences.edit().putInt(key, value).apply();
    }
}

/*
 * Reads the licence keys' count and expiry times from a private preferences file; key i has its
 * expiry stored under expires_i.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The licence keys that the licence server issued, with their expiry times. Only the licence
 * server's answer adds a key; clear() removes them all.
 */
public class LicenseStorage {

    private static final String FILE = "license_storage";
    private static final String COUNT = "count";
    private static final String EXPIRES = "expires_";

    /**
     * Fetched afresh at each call.
     */
    private static SharedPreferences preferences() {
        return MyContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void clear() {
        // apply writes in the background, but later reads from the same file already see the
        // cleared values.
        preferences().edit().clear().apply();
    }

    public int getCount() {
        return preferences().getInt(COUNT, 0);
    }

    /**
     * The latest expiry time of the stored keys, 0 when there is none.
     */
    public long getLatestExpiry() {
        long latest = 0;
        for (int i = 0; i < getCount(); i++) {
            // A missing expiry reads as 0; a count of 2 with expires_0 = 100 and expires_1 = 300
            // gives 300.
            latest = Math.max(latest, preferences().getLong(EXPIRES + i, 0));
        }
        return latest;
    }
}

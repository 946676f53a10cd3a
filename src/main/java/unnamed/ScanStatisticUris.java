/*
 * Both methods return the same general statistics content URI from StatisticContract; getUri only
 * forwards to uri.
 */
package unnamed;

import android.net.Uri;

import com.cyrovik.antivirus.lib.statistic.StatisticContract;

/**
 * The address of the scan totals (files checked, threats found, threats healed).
 */
public class ScanStatisticUris {

    public static Uri uri() {
        return StatisticContract.GENERAL_CONTENT_URI;
    }

    public static Uri getUri() {
        return uri();
    }
}

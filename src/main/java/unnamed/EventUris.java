/*
 * Both methods return StatisticContract.LOG_CONTENT_URI, the content address of the statistics
 * log.
 */
package unnamed;

import android.net.Uri;

import com.cyrovik.antivirus.lib.statistic.StatisticContract;

/**
 * The address of the statistics event log.
 */
public class EventUris {

    public static Uri uri() {
        return StatisticContract.LOG_CONTENT_URI;
    }

    public static Uri getUri() {
        return uri();
    }
}

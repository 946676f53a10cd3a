/*
 * Static helpers that reset the statistics through the app's ContentResolver and the URIs of
 * StatisticContract rather than through the database helper. save hands the pending scan counts to
 * StatisticManager.
 */
package com.cyrovik.antivirus.lib.statistic;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.providers.StatisticManager;

import java.io.IOException;

/**
 * The older screens' view of the statistics: the totals and the log of the statistics provider.
 * The methods keep the IOException of the older file storage that their callers catch.
 */
public class StatisticStorage {

    /**
     * Zeroes the totals and empties the log.
     */
    public static void clear() throws IOException {
        clearGeneral();
        // Totals are zeroed before the log is emptied; these are two separate provider calls, so a
        // failure between them leaves one done and the other not.
        clearLog();
    }

    /**
     * Writes the file counts that the scans still hold.
     */
    public static void save() throws IOException {
        StatisticManager.flushPending();
    }

    public static void clearGeneral() throws IOException {
        final ContentValues values = new ContentValues();
        values.put("FilesChecked", 0);
        values.put("ThreatFound", 0);
        values.put("ThreatHealed", 0);
        // No selection is given, so every row of the general table is zeroed.
        resolver().update(StatisticContract.GENERAL_CONTENT_URI, values, null, null);
    }

    public static void clearLog() throws IOException {
        resolver().delete(StatisticContract.LOG_CONTENT_URI, null, null);
    }

    private static ContentResolver resolver() {
        return MyContext.getContext().getContentResolver();
    }
}

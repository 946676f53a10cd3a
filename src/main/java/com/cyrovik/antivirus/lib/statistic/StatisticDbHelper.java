/*
 * SQLiteOpenHelper for the statistics database at version 1. onCreate builds both tables and seeds
 * the single row of totals, onUpgrade does nothing, and clear resets the totals and the log.
 */
package com.cyrovik.antivirus.lib.statistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database: the table "general" holds one row of totals, "log" the events.
 */
public class StatisticDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "statistics.db";
    private static final int DATABASE_VERSION = 1;

    public StatisticDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE general (FilesChecked INTEGER NOT NULL DEFAULT 0, "
                + "ThreatFound INTEGER NOT NULL DEFAULT 0, ThreatHealed INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT, info1 INTEGER, info2 INTEGER, "
                + "info3 INTEGER, date INTEGER, text1 TEXT, text2 TEXT, path TEXT)");
        // The totals table has no key, so this seeded row is its only row, and later updates with
        // no where clause change just this row.
        db.insert("general", null, zeroCounters());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Zeroes the totals and empties the log.
     */
    public synchronized void clear() {
        final SQLiteDatabase db = getWritableDatabase();
        // With null where clauses, every row of general is zeroed and every row of log is deleted.
        db.update("general", zeroCounters(), null, null);
        db.delete("log", null, null);
    }

    /**
     * Shared by onCreate and clear, so the seed and the reset set the same three columns.
     */
    private static ContentValues zeroCounters() {
        final ContentValues values = new ContentValues();
        values.put("FilesChecked", 0);
        values.put("ThreatFound", 0);
        values.put("ThreatHealed", 0);
        return values;
    }
}

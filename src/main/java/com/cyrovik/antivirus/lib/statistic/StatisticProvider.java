/*
 * Content provider that keeps statistics in a StatisticDbHelper database, with a static UriMatcher
 * turning URIs into codes 1 and 2 and each code into a table. Query cursors are registered for
 * change notification on the requested URI. Inserting into log and updating general notify
 * observers, but deleting does not. insert and update run synchronized on the provider, while
 * query and delete do not.
 */
package com.cyrovik.antivirus.lib.statistic;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Serves two tables under authority com.cyrovik.Statistics: "general" can be queried, updated or
 * cleared, and "log" can be queried, appended to or deleted from.
 */
public class StatisticProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;
	static {
        // Matching is on the exact path, so a URI such as log/5 returns NO_MATCH and ends in the
        // default branch of each method.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // 1 - общая статистика, 2 - журнал
        uriMatcher.addURI("com.cyrovik.Statistics", "general", 1);
        uriMatcher.addURI("com.cyrovik.Statistics", "log", 2);
    }
	private StatisticDbHelper dbHelper;
	
	@Override
	public boolean onCreate() {
		// Returning true reports that the provider loaded.
		this.dbHelper = new StatisticDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        final String tableName;       
        switch (uriMatcher.match(uri)) {
        case 1:
            tableName = "general";
            break;
        case 2:
            tableName = "log";
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        queryBuilder.setTables(tableName);
        // No grouping or having clause is applied; the selection and sort order pass through
        // unchanged.
        Cursor cursor = queryBuilder.query(dbHelper.getReadableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the cursor lets the notifyChange calls in insert and update reach observers
        // of this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		synchronized (this) {
			switch(uriMatcher.match(uri)) {
				case 2:
					final long ret = dbHelper.getWritableDatabase().insert( 
						"log", null, initialValues);
					// SQLiteDatabase.insert returns -1 on failure, which leads to the exception; a
					// row id such as 7 is returned as LOG_CONTENT_URI with 7 appended.
					if (ret > 0) {
						final Uri returnUri = ContentUris.withAppendedId(StatisticContract.LOG_CONTENT_URI, ret);
						getContext().getContentResolver().notifyChange(returnUri,null);
						return returnUri;
					}
					else {
						throw new SQLException("Failed to insert row into " + uri);
					}
				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		switch(uriMatcher.match(uri)) {
			case 1:
				// "general" triggers dbHelper.clear(). Unknown URIs are ignored rather than
				// rejected, and the result is 0.
				dbHelper.clear();
				break;
			case 2:
				// Returns the number of rows removed; a null selection removes every row.
				return dbHelper.getWritableDatabase().delete("log", selection, selectionArgs);
		}
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		synchronized (this) {
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count = 0;
			switch(uriMatcher.match(uri)) {
				case 1:
					count = db.update("general", values, selection,
						selectionArgs);
					// Observers are notified even when no row matched and count is 0.
					getContext().getContentResolver().notifyChange(uri,null);				
					break;
				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}
			return count;
		}
	}

}

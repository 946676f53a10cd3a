/*
 * Stores detected threats and an ignore list in a two-table SQLite database, and announces every
 * effective change on the threats content URI. All static operations are synchronized on the
 * class, so check-then-insert sequences such as addThreat never interleave. The instance methods
 * only forward to the static ones. The database helper is created lazily and replaced when
 * MyContext returns a different context object. An ignore entry with an empty path acts as a
 * wildcard for that name on any path.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.cyrovik.antivirus.lib.statistic.StatisticContract;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.threats.ThreatInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The found threats, kept in the database "threats.db", and the ignore list. Every change is
 * announced on {@link #getContentUri()}, which the threats screen watches.
 * <p>
 * The scanner reports a threat with {@link #addThreat(String, String, String, int)}; a threat
 * on the ignore list (same name and path, or the name with any path) is not added.
 */
public class ThreatsTable {

    /**
     * Table names used by every query; they must match the CREATE statements in Helper.onCreate.
     */
    private static final String THREATS = "threats";
    private static final String IGNORED = "ignored";
    /**
     * Built on the statistics provider's authority; in this class the URI only carries change
     * notifications, and no query goes through it.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://" + StatisticContract.AUTHORITY + "/threats");

    private static Helper helper;

    public static Uri getContentUri() {
        return CONTENT_URI;
    }

    public Uri getUri() {
        return CONTENT_URI;
    }

    /**
     * Adds a found threat; packageName is null or "" for a file. False when the threat is on the
     * ignore list or already listed.
     */
    public static synchronized boolean addThreat(String threatName, String path, String packageName, int flag) {
        // Both checks run under the same class lock as the insert, so two reports of one name and
        // path add a single row; only name and path are compared, so a repeat with a different
        // flag is refused too.
        if (isIgnored(threatName, path) || contains(threatName, path)) {
            return false;
        }
        final ContentValues values = new ContentValues();
        values.put("name", threatName);
        values.put("path", path);
        // The pkg column is NOT NULL, so a null package is stored as the empty string.
        values.put("pkg", packageName != null ? packageName : "");
        values.put("flag", flag);
        database().insert(THREATS, null, values);
        // Sent only after a real insert; a refused threat sends no notification.
        notifyChange();
        return true;
    }

    /**
     * The listed threats, oldest first.
     */
    public static synchronized List<ThreatInfo> getThreats() {
        final List<ThreatInfo> threats = new ArrayList<>();
        // Sorted by the autoincrement _id, which is insertion order; the column order here fixes
        // the indexes 0 to 3 read below.
        try (Cursor cursor = database().query(THREATS, new String[]{"name", "path", "pkg", "flag"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                threats.add(new ThreatInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            }
        }
        return threats;
    }

    public static synchronized boolean removeThreat(ThreatInfo info) {
        // Matches on name and path only, ignoring pkg and flag, and notifies only when at least
        // one row was deleted.
        final int removed = database().delete(THREATS, "name = ? AND path = ?", new String[]{info.threatName, info.path});
        if (removed > 0) {
            notifyChange();
        }
        return removed > 0;
    }

    /**
     * Puts the threat on the ignore list and takes it off the threats.
     */
    public static synchronized void ignore(ThreatInfo info) {
        // The ignore entry is written even when the threat is not listed, and removeThreat then
        // notifies only if a row went away.
        addIgnored(info.threatName, info.path);
        removeThreat(info);
    }

    public static synchronized boolean isIgnored(String threatName, String path) {
        // Matches an exact-path entry or a wildcard entry: after ignoreEverywhere("X"), X on any
        // path counts as ignored.
        try (Cursor cursor = database().query(IGNORED, new String[]{"name"}, "name = ? AND (path = ? OR path = '')",
                new String[]{threatName, path}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Accepts every threat of that name, wherever it lies (the system area's changes after an
     * upgrade): they go on the ignore list and off the threats.
     */
    public static synchronized void ignoreEverywhere(String threatName) {
        // The empty path is the wildcard that isIgnored checks, so later reports of this name are
        // refused; the delete drops every listed path of the name in one statement.
        addIgnored(threatName, "");
        if (database().delete(THREATS, "name = ?", new String[]{threatName}) > 0) {
            notifyChange();
        }
    }

    /**
     * The packages of the listed threats that are apps.
     */
    public static synchronized Iterable<String> getThreatPackages() {
        // LinkedHashSet drops repeated packages, e.g. two threats in one app, while keeping the
        // oldest-first order of getThreats.
        final Set<String> packages = new LinkedHashSet<>();
        for (ThreatInfo info : getThreats()) {
            if (info.isPackage()) {
                packages.add(info.pkg);
            }
        }
        return packages;
    }

    /**
     * Empties the threats (the ignore list stays).
     */
    public static synchronized void clear() {
        // A null where clause deletes every row; watchers are notified only if something was
        // there.
        if (database().delete(THREATS, null, null) > 0) {
            notifyChange();
        }
    }

    /**
     * The threat state is over (the list was emptied): what is left is dropped.
     */
    public void resetState() {
        clear();
    }

    /**
     * Has every watcher of the threats load them again.
     */
    public void refresh() {
        // Notifies even without a change, so every watcher reloads.
        notifyChange();
    }

    private static boolean contains(String threatName, String path) {
        try (Cursor cursor = database().query(THREATS, new String[]{"name"}, "name = ? AND path = ?",
                new String[]{threatName, path}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    private static void addIgnored(String threatName, String path) {
        final ContentValues values = new ContentValues();
        values.put("name", threatName);
        values.put("path", path);
        // CONFLICT_IGNORE together with the (name, path) primary key turns a repeated ignore into
        // a no-op instead of an error.
        database().insertWithOnConflict(IGNORED, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private static void notifyChange() {
        MyContext.getContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }

    private static SQLiteDatabase database() {
        // Compares by reference: a different context object from MyContext leads to a fresh helper
        // for that context.
        if (helper == null || helper.context != MyContext.getContext()) {
            helper = new Helper(MyContext.getContext());
        }
        // Called for every operation; SQLiteOpenHelper keeps the opened database, so only the
        // first call opens it.
        return helper.getWritableDatabase();
    }

    private static class Helper extends SQLiteOpenHelper {

        final Context context;

        Helper(Context context) {
            // Version 1: onCreate builds both tables on first open, and since onUpgrade is empty,
            // raising the version would leave the tables as they are.
            super(context, "threats.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE threats (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                    + " path TEXT NOT NULL, pkg TEXT NOT NULL, flag INTEGER NOT NULL)");
            // This composite key is what lets addIgnored's conflict-ignore remove duplicate
            // entries.
            db.execSQL("CREATE TABLE ignored (name TEXT NOT NULL, path TEXT NOT NULL, PRIMARY KEY (name, path))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

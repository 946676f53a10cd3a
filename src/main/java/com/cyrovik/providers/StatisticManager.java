/*
 * Keeps per-scan counters in memory and adds them to a stored statistics row (FilesChecked,
 * ThreatFound, ThreatHealed) and to an event log, both reached through the app's ContentResolver.
 * A scan calls startScan, then onFileChecked and onThreatFound for each item, then onFilesScanned
 * for each batch. onFilesScanned pushes the batch's counts either at once (writeThrough) or into
 * static pending counters that flushPending can write out. Static methods also insert events,
 * count healed threats and reset all stored statistics. The static pending counters are changed
 * only while holding the class lock.
 */
package com.cyrovik.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.cyrovik.antivirus.lib.util.MyContext;

import java.util.Date;

import unnamed.AppComponents;
import unnamed.AppLog;
import unnamed.DateFormatter;
import unnamed.EventUris;
import unnamed.ScanStatisticUris;

public class StatisticManager {
    public enum ScanType {
        FAST, FULL, CUSTOM, MONITOR, DEFAULT
    }

    public ScanType scanType;
    public int threatFound;
    /**
     * The part of threatFound already added to the stored totals.
     */
    public int threatsWritten;
    /**
     * Size of the most recent batch passed to onFilesScanned.
     */
    public int lastBatch;
    public int threatHealed;
    public int filesChecked;
    public long bytesScanned;
    /**
     * When true, each batch is written straight to storage; when false, counts build up in the
     * static pending counters.
     */
    public boolean writeThrough;
    /**
     * Shared by all instances: in buffered mode, files checked and batch sizes that are waiting to
     * be written.
     */
    public static int pendingFilesChecked = 0;
    public static int pendingWrites = 0;

    public StatisticManager(boolean writeThrough) {
        this.writeThrough = writeThrough;
    }

    public static void updateCounters(int filesChecked, int threatFound) {
        String[] projection = {"FilesChecked", "ThreatFound"};

        Cursor cursor = null;

        // Read-modify-write: reads FilesChecked and ThreatFound from the first row, adds the
        // deltas and writes both back. The callers in this class hold the class lock while calling
        // it. Any exception is only logged, and the deltas are dropped.
        try {
            cursor = MyContext.getContext().getContentResolver().query(ScanStatisticUris.uri(), projection, null,null,null);

            cursor.moveToFirst();
            int _filesChecked = cursor.getInt(0);
            int _threatFound = cursor.getInt(1);

            ContentValues values  = new ContentValues();
            values.put("FilesChecked", _filesChecked + filesChecked);
            values.put("ThreatFound", _threatFound + threatFound);

            MyContext.getContext().getContentResolver().update(ScanStatisticUris.uri(), values, null, null);
        } catch (Exception e) {
            AppLog.log(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 1 maps to the fast-scan manager and 2 to the full-scan manager. Every other value, including
     * the 0 used by getInstance, maps to the default manager.
     */
    public static StatisticManager forType(int scanType) {
        StatisticManager stm;
        switch (scanType) {
            case 1:
                stm = AppComponents.statistics().fast();
                break;
            case 2:
                stm = AppComponents.statistics().full();
                break;
            default:
                stm = AppComponents.statistics().defaultManager();
                break;
        }
        return stm;
    }

    synchronized public static void flushPending() {
        // Only pendingFilesChecked is tested, so nothing is written when pendingWrites alone is
        // nonzero; both counters are cleared after a write.
        if (pendingFilesChecked != 0) {
            updateCounters(pendingFilesChecked, 0);
            pendingFilesChecked = 0;
            pendingWrites = 0;
        }
    }

    /**
     * Adds one event row stamped with the current time in milliseconds. On failure the error is
     * logged and the event is not stored.
     */
    public static void insertLog(int info1, int info2, int info3, String text1, String text2, String path) {
        try {
            ContentValues values = new ContentValues();
            values.put("info1", info1);
            values.put("info2", info2);
            values.put("info3", info3);
            values.put("date", new Date().getTime());
            values.put("text1", text1);
            values.put("text2", text2);
            values.put("path", path);

            MyContext.getContext().getContentResolver().insert(EventUris.uri(), values);
        } catch (Exception e) {
            AppLog.log("CyroVik_43 " + e.toString());
            e.printStackTrace();
        }
    }

    public static void recordThreatAction(int info1, String text1, String path, String text2, int operation) {
        Cursor cursor = null;
        try {
            // The first info column is 8 when DateFormatter.hasFlag(operation) is true and 0
            // otherwise. An event is logged for every info1, but ThreatHealed is incremented only
            // when info1 is neither 0 nor 1.
            insertLog(DateFormatter.hasFlag(operation) ? 8 : 0, 0, info1, text1, text2, path);

            if (info1 == 1 || info1 == 0)
                return;

            String[] projection = {"ThreatHealed"};

            // Increments ThreatHealed by reading the current value and writing it back plus one.
            // An update failure is logged on its own, so it does not reach the outer handler.
            cursor = MyContext.getContext().getContentResolver().query(ScanStatisticUris.uri(), projection, null,null,null);
            cursor.moveToFirst();
            int threatHealed = cursor.getInt(0) + 1;

            ContentValues values  = new ContentValues();
            values.put("ThreatHealed", threatHealed);

            try {
                MyContext.getContext().getContentResolver().update(ScanStatisticUris.uri(), values, null, null);
            } catch (Exception ex) {
                AppLog.log(ex.getMessage());
            }

        } catch (Exception e) {
            AppLog.log("CyroVik_35");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void resetCounters() {
        ContentResolver cr = MyContext.getContext().getContentResolver();
        try {
            // The totals are zeroed only after the delete succeeds; if the delete throws, the
            // totals stay as they were.
            cr.delete(EventUris.uri(), null, null);

            ContentValues values  = new ContentValues();
            values.put("FilesChecked", 0);
            values.put("ThreatFound", 0);
            values.put("ThreatHealed", 0);

            cr.update(ScanStatisticUris.uri(), values, null, null);
        } catch (Exception e) {
            AppLog.log(e.getMessage());
        }
    }

    public void startScan(ScanType scanType) {
        this.scanType = scanType;
        threatFound = 0;
        // threatsWritten must be reset together with threatFound, or the next onFilesScanned would
        // compute a negative threat delta.
        threatsWritten = 0;
        lastBatch = 0;
        threatHealed = 0;
        filesChecked = 0;
        bytesScanned = 0;
    }

    /**
     * Adds the files checked since the last call and the threats found since the last write, so
     * that a scan reporting several batches counts each once. In buffered mode the totals are
     * written once pendingWrites exceeds 1000, or whenever any threat was found. For example,
     * batches of 400 trigger a write on the third call (1200).
     */
    public void onFilesScanned(int numberOfFiles) {
        lastBatch = numberOfFiles;

        synchronized (StatisticManager.class) {
            // Example: threatFound 5 and threatsWritten 3 give newThreats 2, and threatsWritten
            // becomes 5, so those two threats are not added again.
            final int newThreats = threatFound - threatsWritten;
            threatsWritten = threatFound;
            if (writeThrough) {
                // filesChecked here is the count from onFileChecked since the last call, while
                // numberOfFiles only drives the buffered threshold.
                updateCounters(filesChecked, newThreats);
            } else {
                pendingFilesChecked += filesChecked;
                pendingWrites += numberOfFiles;

                // The condition tests the scan's total threatFound rather than newThreats, so
                // after a scan finds any threat, every later batch is written immediately.
                if (pendingWrites > 1000 || threatFound != 0) {
                    updateCounters(pendingFilesChecked, newThreats);
                    pendingFilesChecked = 0;
                    pendingWrites = 0;
                }
            }
            filesChecked = 0;
        }
    }

    public void onThreatHealed() {
        threatHealed++;
    }

    public void onFileChecked() {
        filesChecked++;
    }

    public static StatisticManager getInstance() {
        return forType(0);
    }

    public ScanType getScanType() {
        return scanType;
    }

    public int getThreatFound() {
        return threatFound;
    }

    public void onThreatFound() {
        threatFound++;
    }
}

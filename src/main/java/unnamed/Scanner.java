/*
 * Runs antivirus scans and keeps their shared results. startScan(type) records a request; called
 * on the main thread, startScan then starts ScannerService. Called on a worker thread, it clears
 * the request, picks the paths and calls scan. scan collects the files, checks each one with
 * SDK.scanFile and updates ScanState, the threat list, ThreatsTable and StatisticManager as it
 * goes. This object's monitor guards type, customPaths and requested, and the scanning flag keeps
 * two scans from running at once.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.cyrovik.antivirus.lib.scanner.ScannerService;
import com.cyrovik.antivirus.lib.threats.VirusBasesManager;
import com.cyrovik.antivirus.lib.ui.scanner.scanning.model.ScanState;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.antivirus.lib.util.ScanSetup;
import com.cyrovik.engine.SDK;
import com.cyrovik.engine.ScanOptions;
import com.cyrovik.providers.StatisticManager;
import com.cyrovik.threats.ThreatInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The antivirus scanner: a scan walks its paths, checks each file with the engine and keeps its
 * progress in a ScanState and the threats it found in a list. A scan asked for on the main thread
 * runs in ScannerService; on any other thread it runs at once and returns when it ends.
 */
public class Scanner {

    private final ScanState state = new ScanState();
    /**
     * CopyOnWriteArrayList lets the screen iterate getThreats while the scan thread adds to the
     * list and cure removes from it.
     */
    private final List<ThreatInfo> threats = new CopyOnWriteArrayList<>();
    private volatile boolean scanning;
    private StatisticManager.ScanType type = StatisticManager.ScanType.FAST;
    private Collection<File> customPaths = Collections.emptySet();
    /**
     * Set by startScan(type) and cleared only when a worker thread takes the request. So a
     * main-thread startScan with no pending request never starts the service.
     */
    private boolean requested;

    public ScanState getState() {
        return state;
    }

    /**
     * The threats that the last scan found.
     */
    public List<ThreatInfo> getThreats() {
        return threats;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * True while the engine has virus bases.
     */
    public boolean canScan() {
        return !AppComponents.getInstance().getVirusBasesManager().isUnavailable();
    }

    /**
     * The files and folders that a custom scan checks.
     */
    public synchronized void setCustomPaths(Collection<File> paths) {
        // The collection is copied, so later changes to the caller's set don't change a queued
        // scan.
        customPaths = new ArrayList<>(paths);
    }

    /**
     * Asks for a scan of that type.
     */
    public void startScan(StatisticManager.ScanType scanType) {
        synchronized (this) {
            type = scanType;
            requested = true;
        }
        startScan();
    }

    /**
     * On the main thread, hands the scan asked for to ScannerService (when none was asked for, it
     * readies the engine: the virus bases start loading); on any other thread, runs it.
     */
    public void startScan() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized (this) {
                if (!requested) {
                    ScanSetup.init();
                }
                // While a scan is running, the request stays pending and the service is not
                // started a second time.
                if (!requested || scanning) {
                    return;
                }
            }
            // State is reset to IDLE before the service starts; scan itself then moves it to
            // SCANNING and finally to DONE.
            state.setState(ScanState.State.IDLE);
            final Context context = MyContext.getContext();
            final Intent intent = new Intent(context, ScannerService.class);
            // DateFormatter.isForegroundRequired decides whether to start the service as a
            // foreground service. A service started with startForegroundService must call
            // startForeground shortly after it starts.
            if (DateFormatter.isForegroundRequired()) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        } else {
            final StatisticManager.ScanType scanType;
            final Collection<File> paths;
            synchronized (this) {
                requested = false;
                scanType = type;
                // Type and paths are read under the same lock that clears the request, so they
                // belong to that request. A CUSTOM scan uses the stored paths; any other type
                // builds them with getPaths.
                paths = scanType == StatisticManager.ScanType.CUSTOM ? customPaths : getPaths(scanType);
            }
            scan(scanType, paths);
        }
    }

    public void cancel() {
        state.setCancelled(true);
    }

    /**
     * Checks the files under the paths. Without virus bases nothing is checked: the scan ends at
     * once with one error. A path that can't be read counts as an error.
     */
    public void scan(StatisticManager.ScanType scanType, Collection<File> paths) {
        synchronized (this) {
            // The check and the set are in one synchronized block, so only one caller can start. A
            // second call returns at once without touching the state.
            if (scanning) {
                return;
            }
            scanning = true;
        }
        final long start = SystemClock.elapsedRealtime();
        try {
            // Every counter is zeroed before the bases check, so even a scan that stops for lack
            // of bases shows fresh numbers with exactly one error.
            threats.clear();
            state.setScanType(scanType);
            state.setCancelled(false);
            state.setProgress(0);
            state.setThreatCount(0);
            state.setErrorCount(0);
            state.setScannedCount(0);
            state.setTotalCount(0);
            state.setFileCount(0);
            state.setElapsedMillis(0);
            state.setState(ScanState.State.SCANNING);
            final VirusBasesManager bases = AppComponents.getInstance().getVirusBasesManager();
            // Bases are loaded on demand, and the scan stops only if that load fails. The finally
            // block still marks the scan DONE.
            if (bases.isUnavailable() && !bases.loadBases(false)) {
                state.setErrorCount(1);
                return;
            }
            final StatisticManager statistic = StatisticManager.forType(
                    scanType == StatisticManager.ScanType.FAST ? 1 : scanType == StatisticManager.ScanType.FULL ? 2 : 0);
            statistic.startScan(scanType);
            // Maps each installed app's APK path to its package name, so a scanned file at exactly
            // that path can be tied to its app.
            final Map<String, String> packages = new TreeMap<>();
            for (ApplicationInfo app : MyContext.getContext().getPackageManager().getInstalledApplications(0)) {
                if (app.sourceDir != null) {
                    packages.put(app.sourceDir, app.packageName);
                }
            }
            // A TreeMap orders the files by path and holds each file once, so a file reached
            // through two paths is checked only once.
            final Map<File, String> files = new TreeMap<>();
            for (File path : paths) {
                collect(path, packages, files);
            }
            // The total is known before any file is checked, so progress can be shown as a
            // percentage.
            state.setTotalCount(files.size());
            final ScanOptions options = new ScanOptions();
            options.shouldScanArchives = AppComponents.getInstance().getSettings().getPreferences().getBoolean("ScanArchives", true);
            for (Map.Entry<File, String> entry : files.entrySet()) {
                // Cancel takes effect only between files; the file being checked is finished
                // first.
                if (state.isCancelled()) {
                    break;
                }
                final String path = entry.getKey().getAbsolutePath();
                state.setPath(0, path);
                final SDK.ScanResult result = SDK.scanFile(path, options);
                // SDK.ERROR is compared with the whole status, but SDK.INFECTED only with its low
                // four bits. A threat that ThreatsTable ignores for this name and path is not
                // reported.
                if (result.status == SDK.ERROR) {
                    state.setErrorCount(state.getErrorCount() + 1);
                } else if ((result.status & 0xf) == SDK.INFECTED && !ThreatsTable.isIgnored(result.threatName, path)) {
                    // The threat goes into this scan's list and into ThreatsTable, with the file's
                    // package, or "" when it has none.
                    threats.add(new ThreatInfo(result.threatName, path, entry.getValue(), 0));
                    state.setThreatCount(threats.size());
                    ThreatsTable.addThreat(result.threatName, path, entry.getValue(), 0);
                    statistic.onThreatFound();
                }
                statistic.onFileChecked();
                state.setScannedCount(state.getScannedCount() + 1);
                state.setFileCount(state.getScannedCount());
                // Integer percentage of files checked: for example, 3 of 8 gives 300 / 8 = 37.
                // Inside the loop files.size() is at least 1.
                state.setProgress(state.getScannedCount() * 100 / files.size());
                state.setElapsedMillis(SystemClock.elapsedRealtime() - start);
            }
            // Reported after the loop, so a cancelled scan reports only the files it reached.
            statistic.onFilesScanned(state.getScannedCount());
            StatisticManager.flushPending();
        } finally {
            // The finally block runs on every exit, including the early return without bases and
            // any exception. So the state always ends as DONE, and scanning is cleared for the
            // next scan.
            state.setElapsedMillis(SystemClock.elapsedRealtime() - start);
            state.setState(ScanState.State.DONE);
            scanning = false;
        }
    }

    /**
     * Quick: the installed apps and the downloads; full: the apps and all of the storage.
     */
    private Collection<File> getPaths(StatisticManager.ScanType scanType) {
        final List<File> paths = new ArrayList<>();
        for (ApplicationInfo app : MyContext.getContext().getPackageManager().getInstalledApplications(0)) {
            if (app.sourceDir != null) {
                paths.add(new File(app.sourceDir));
            }
        }
        // FULL adds the whole external storage root; every other type adds only the public
        // Downloads folder.
        paths.add(scanType == StatisticManager.ScanType.FULL ? Environment.getExternalStorageDirectory()
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        return paths;
    }

    /**
     * Adds the files under the path, each with the package it belongs to ("" for none).
     */
    private void collect(File path, Map<String, String> packages, Map<File, String> files) {
        if (path.isFile()) {
            final String pkg = packages.get(path.getAbsolutePath());
            files.put(path, pkg != null ? pkg : "");
            return;
        }
        // A path whose listing comes back null adds one error and is skipped. Otherwise the
        // recursion walks every level below it.
        final File[] children = FileUtils.listFiles(path.getAbsolutePath());
        if (children == null) {
            state.setErrorCount(state.getErrorCount() + 1);
            return;
        }
        for (File child : children) {
            collect(child, packages, files);
        }
    }

    /**
     * Cures the files of the found threats of that name: 1 cured, 7 not cured, 0 none found.
     */
    public int cure(String threatName) {
        // The result starts as NOT_FOUND and takes each cure's status except NOT_FOUND, and once
        // it is NOT_CURED it stays NOT_CURED. For example, CURED then NOT_CURED gives NOT_CURED,
        // and NOT_CURED then CURED also gives NOT_CURED.
        int result = SDK.NOT_FOUND;
        // The loop runs over a copy holding this scan's threats plus ThreatsTable's, so threats
        // can be removed from the live list inside it.
        final List<ThreatInfo> found = new ArrayList<>(threats);
        found.addAll(ThreatsTable.getThreats());
        for (ThreatInfo threat : found) {
            if (threat.threatName.equals(threatName)) {
                final int cured = SDK.cureFile(threat.path);
                if (cured == SDK.CURED) {
                    // Only the in-memory list loses a cured threat; this method does not touch
                    // ThreatsTable.
                    threats.remove(threat);
                }
                if (cured != SDK.NOT_FOUND && result != SDK.NOT_CURED) {
                    result = cured;
                }
            }
        }
        return result;
    }

    /**
     * Loads the virus bases again.
     */
    public void refreshDatabase() {
        final VirusBasesManager bases = AppComponents.getInstance().getVirusBasesManager();
        // Unloading before loading makes this a full reload rather than a no-op on bases that are
        // already loaded.
        bases.unloadDatabase(false);
        bases.loadBases(true);
    }
}

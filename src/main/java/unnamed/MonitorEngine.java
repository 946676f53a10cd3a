/*
 * Runs the real-time monitor inside a service. startMonitoring loads the virus bases when they are
 * missing, watches the memory card's top folder and its downloads folder, and compares the system
 * area with its saved snapshot on a separate thread. Each file written or moved into a watched
 * folder is scanned on its own thread by scanAndNotify, which posts a notification for a threat.
 * The monitoring flag and the observer list are guarded by this object's lock; the scans run
 * outside it.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;

import com.cyrovik.antivirus.lib.system.SysDiff;
import com.cyrovik.antivirus.lib.system.SysDiffFile;
import com.cyrovik.antivirus.lib.system.SysScanEngine;
import com.cyrovik.antivirus.lib.threats.VirusBasesManager;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.engine.SDK;
import com.cyrovik.engine.ScanOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The monitor's engine side, in the monitor service's process: while monitoring, with the virus
 * bases loaded, it watches the memory card's top folder and its downloads (SpiderSD) and checks
 * each file written there with the scan engine, and (SpiderSys) compares the system area with its
 * snapshot; the service's package receiver checks each new app through scanFile.
 */
public class MonitorEngine {

    /**
     * CLOSE_WRITE fires when a file opened for writing is closed, and MOVED_TO when a file is
     * moved in, so a file is scanned once it is complete rather than while it is being written.
     */
    private static final int WRITTEN = FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO;

    /**
     * Kept referenced so the observers keep delivering events; a FileObserver that is garbage
     * collected stops.
     */
    private final List<FileObserver> observers = new ArrayList<>();
    /**
     * Context for notifications while attached; it is null before attachService and after
     * onServiceDestroyed, when the app context is used instead.
     */
    private Service service;
    private boolean monitoring;

    public synchronized void attachService(Service service) {
        this.service = service;
    }

    public synchronized boolean isMonitoring() {
        return monitoring;
    }

    public synchronized void startMonitoring() {
        if (monitoring) {
            return;
        }
        monitoring = true;
        final VirusBasesManager bases = AppComponents.getInstance().getVirusBasesManager();
        // When the manager reports the bases unavailable, they are loaded before any watch starts.
        if (bases.isUnavailable()) {
            bases.loadBases(true);
        }
        // A missing SpiderSD preference counts as on. FileObserver is not recursive, so files in
        // subfolders of these two folders are not seen.
        if (AppComponents.getInstance().getSettings().getPreferences().getBoolean("SpiderSD", true)) {
            final File card = Environment.getExternalStorageDirectory();
            watch(card);
            watch(new File(card, Environment.DIRECTORY_DOWNLOADS));
        }
        if (AppComponents.getInstance().getSettings().isMonitorAllowed()) {
            // The system check runs once per start on its own thread, outside this lock; stopping
            // the monitor does not stop it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkSystemArea();
                }
            }, "monitor system").start();
        }
        AppLog.log("monitor started, watching " + observers.size());
    }

    public void startMonitor() {
        startMonitoring();
    }

    public synchronized void stopMonitoring() {
        for (FileObserver observer : observers) {
            observer.stopWatching();
        }
        observers.clear();
        monitoring = false;
    }

    /**
     * Starts the monitor again with the current settings.
     */
    public synchronized void reset() {
        // A stopped monitor stays stopped; a running one is rebuilt, picking up changed
        // preferences.
        final boolean wasMonitoring = monitoring;
        stopMonitoring();
        if (wasMonitoring) {
            startMonitoring();
        }
    }

    /**
     * The service was started again by the app (boot, restart): the watches are renewed.
     */
    public void notifyRestart() {
        AppLog.log("monitor restarted");
        reset();
    }

    public synchronized void onServiceDestroyed() {
        stopMonitoring();
        service = null;
    }

    /**
     * The engine's verdict on a file: low 4 bits 1 for a threat. Archives (an app's package too)
     * are opened when SpiderArc is on.
     */
    public int scanFile(String path, String name) {
        final ScanOptions options = new ScanOptions();
        // Archive scanning follows SpiderArc, which is on when the preference is missing.
        options.shouldScanArchives = AppComponents.getInstance().getSettings().getPreferences().getBoolean("SpiderArc", true);
        return SDK.scanFile(path, options).status;
    }

    /**
     * Checks a file and notifies a threat; with notifyClean, a clean result too.
     */
    public void scanAndNotify(String path, String name, boolean notifyClean) {
        // Only the low 4 bits are compared with SDK.INFECTED; higher bits of the status are
        // ignored.
        final boolean threat = (scanFile(path, name) & 0xf) == SDK.INFECTED;
        if (threat || notifyClean) {
            final Context context = service != null ? service : MyContext.getContext();
            final String title = context.getString(threat ? DownloadResources.MESSAGE_THREAT : DownloadResources.MESSAGE_NO_THREAT, name);
            AppComponents.getInstance().getNotifications().showNotification(title,
                    threat ? IconResources.ICON_THREAT : IconResources.ICON_NO_THREAT, threat);
        }
    }

    /**
     * Compares the system area with its snapshot and checks each file added or changed since; in
     * paranoid mode (SysParan) each such file is reported, clean or not. With no snapshot yet, or
     * after a new one was asked for (ReplaySys), the current state becomes the snapshot.
     */
    private void checkSystemArea() {
        final Settings settings = AppComponents.getInstance().getSettings();
        final SysScanEngine engine = new SysScanEngine();
        engine.init(new File(MyContext.getContext().getFilesDir(), "sys.log").getAbsolutePath());
        final SysDiff diff = engine.scanSys(0);
        // The first check saves the current state as the snapshot and scans nothing; later checks
        // scan the differences.
        if (!settings.isMonitorStarted()) {
            engine.saveLastImageAsOriginal();
            settings.setMonitorStarted(true);
        } else if (diff != null && diff.files != null) {
            final boolean paranoid = settings.getPreferences().getBoolean("SysParan", false);
            for (SysDiffFile file : diff.files) {
                // Directories and entries with changeType 2 are skipped. Every other entry is
                // scanned, and reported even when clean if SysParan is on.
                if (file.changeType != 2 && !file.isDirectory) {
                    scanAndNotify(file.path, new File(file.path).getName(), paranoid);
                }
            }
        }
        engine.deinit();
    }

    private void watch(final File folder) {
        final FileObserver observer = new FileObserver(folder.getAbsolutePath(), WRITTEN) {
            @Override
            public void onEvent(int event, final String name) {
                // name is null for events on the watched folder itself.
                if (name != null) {
                    // Each event gets its own thread, so the observer's event thread does not wait
                    // on a scan; many writes at once mean as many concurrent scans.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            scanAndNotify(new File(folder, name).getAbsolutePath(), name, false);
                        }
                    }, "monitor scan").start();
                }
            }
        };
        observer.startWatching();
        observers.add(observer);
    }
}

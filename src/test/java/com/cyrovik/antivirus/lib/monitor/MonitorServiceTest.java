/*
 * Tests the install monitor service in three ways. Its binder switches monitoring on and off and
 * reports status to a registered callback. An installed package is scanned and a notification
 * tells whether it is a threat. Two installs arriving together are both scanned and logged as
 * events. start builds the service with the StartFromCyroVik extra and keeps the controller so a
 * test can destroy it. The @After method reports the service gone to the monitor engine, which is
 * shared through AppComponents and outlives each test's application.
 */
package com.cyrovik.antivirus.lib.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.cyrovik.R;
import com.cyrovik.engine.SDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppComponents;
import unnamed.EventUris;
import unnamed.MonitorEngine;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same engine object is seen by the service and by every test's assertions.
     */
    private final MonitorEngine engine = AppComponents.getMonitorModule().getMonitorController();
    private ServiceController<MonitorService> controller;

    private MonitorService start() {
        controller = Robolectric.buildService(MonitorService.class,
                new Intent(app, MonitorService.class).putExtra("StartFromCyroVik", true)).create().startCommand(0, 1);
        return controller.get();
    }

    @After
    public void stop() {
        engine.onServiceDestroyed();
    }

    @Test
    public void binderCallsSwitchTheMonitor() throws Exception {
        final MonitorService service = start();
        assertTrue(engine.isMonitoring());
        // Only an intent whose action names IMonitorService gets a binder; any other action
        // returns null.
        assertNull(service.onBind(new Intent("other").setPackage(app.getPackageName())));

        // For a binder in the same process, asInterface returns the local object. Calls therefore
        // run synchronously here, and each assertion sees the change at once.
        final IMonitorService binder = IMonitorService.Stub.asInterface(
                service.onBind(new Intent(IMonitorService.class.getName()).setPackage(app.getPackageName())));
        // A one-element array lets the anonymous callback record the status, because the local
        // variable it captures must be effectively final.
        final boolean[] status = new boolean[1];
        binder.registerCallback(new IMonitorServiceCallback.Stub() {
            @Override public void onStatusChanged(boolean on) { status[0] = on; }
            @Override public void onAlertChanged(boolean alert) { }
        });
        // Registering reports the current status at once, so the callback already holds true.
        assertTrue(status[0]);

        binder.setMonitorEnabled(false);
        assertFalse(engine.isMonitoring());
        binder.startMonitoring();
        assertTrue(engine.isMonitoring());
        binder.stopMonitoring();
        assertFalse(engine.isMonitoring());
        binder.setSilentMode(false);
        assertFalse(MonitorService.isDestroying());

        controller.destroy();
        assertFalse(engine.isMonitoring());
        // Destroying the service turns monitoring off and notifies the callback of the change.
        assertFalse(status[0]);
    }

    private void addPackage(String packageName, String content) throws Exception {
        // The package's APK is a plain file in the cache dir with the given content.
        // publicSourceDir points the scanner at it.
        final File apk = new File(app.getCacheDir(), packageName + ".apk");
        Files.write(apk.toPath(), content.getBytes(StandardCharsets.US_ASCII));
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        info.applicationInfo.nonLocalizedLabel = packageName;
        // Registers the package with the package manager; the install broadcast is sent separately
        // by the caller.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Notification install(String packageName, String content) throws Exception {
        addPackage(packageName, content);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the poll below can only find the one this install
        // produced.
        manager.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
        // The scan finishes off the main thread, so this polls the notification id up to 200 times
        // at 50 ms, about 10 s.
        for (int i = 0; i < 200; i++) {
            final Notification shown = shadowOf(manager).getNotification(R.id.notification_message);
            if (shown != null) {
                return shown;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no notification for " + packageName);
    }

    @Test
    public void newAppIsCheckedAndNotified() throws Exception {
        // The engine reads this test's files dir (the shipped test base), not one an earlier test left.
        SDK.initialize(app, app.getFilesDir().getAbsolutePath());
        // Loads the bases into the engine before the service starts, so the first scan already
        // uses them.
        AppComponents.getInstance().getVirusBasesManager().loadBases(false);
        start();
        // The content is the standard EICAR antivirus test string, which the shipped test base is
        // expected to flag.
        final Notification threat = install("com.example.bad",
                "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");
        assertEquals(app.getString(R.string.monitor_message_threat, "com.example.bad"),
                shadowOf(threat).getContentTitle().toString());

        // Cancelling and polling again means this notification belongs to the clean install alone.
        final Notification clean = install("com.example.good", "just an app");
        assertEquals(app.getString(R.string.monitor_message_no_threat, "com.example.good"),
                shadowOf(clean).getContentTitle().toString());
    }

    /**
     * Waits for every live thread with the given name. A thread that has already ended is absent
     * from getAllStackTraces, so nothing is awaited for it.
     */
    private static void join(String threadName) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(threadName)) {
                thread.join();
            }
        }
    }

    @Test
    public void appsInstalledTogetherAreEachChecked() throws Exception {
        start();
        // Both scans wait at the receiver's lock until both broadcasts have arrived.
        synchronized (PackageInstallBroadcastReceiver.class) {
            for (String name : new String[] {"com.example.one", "com.example.two"}) {
                // Each package is installed and announced while the lock is still held.
                addPackage(name, "just an app");
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
            }
            // Delivers both broadcasts while the lock is held, so both scans start and block on
            // it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the lock is released, the test waits for the scan and notification threads so
        // their events are written before the query.
        join("scanPackage");
        join("pkg notification");
        final Set<String> checked = new HashSet<>();
        // Reads text1 from the event rows with info1=6, the rows these installs are expected to
        // write, one per checked package.
        try (Cursor rows = app.getContentResolver().query(EventUris.uri(), new String[] {"text1"}, "info1=6", null, null)) {
            while (rows.moveToNext()) {
                checked.add(rows.getString(0));
            }
        }
        // Set equality demands both package names and no others.
        assertEquals(new HashSet<>(Arrays.asList("com.example.one", "com.example.two")), checked);
    }
}

/*
 * Drives LightBroadcastReceiver directly with boot and restart intents and reads what it started
 * from the shadow application's started-service queue. The boot test shows that the in-work
 * service and its scheduled job follow every boot, while the monitor starts only with auto start
 * on. The restart test counts how many of ten back-to-back restart broadcasts start the monitor,
 * and checks that the guard lets one through again once the last restart is ten minutes back.
 */
package com.cyrovik.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cyrovik.WidgetIntentFactory;
import com.cyrovik.antivirus.lib.monitor.MonitorService;
import com.cyrovik.antivirus.lib.services.inwork.InWorkJobService;
import com.cyrovik.antivirus.lib.services.inwork.InWorkService;

import unnamed.AppComponents;
import unnamed.InWorker;
import unnamed.Settings;

@RunWith(RobolectricTestRunner.class)
public class LightBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsTheMonitorOnlyWithAutoStartAndTheInWorkService() {
        AppComponents.getInstance().getSettings().setAutoStart(false);
        new LightBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With auto start off, exactly one service starts, the in-work one; the assertNull right
        // after proves the monitor did not.
        assertEquals(InWorkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        final JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Boot must also leave a pending job under InWorker.IN_WORK_JOB that targets
        // InWorkJobService.
        assertEquals(InWorkJobService.class.getName(), scheduler.getPendingJob(InWorker.IN_WORK_JOB).getService().getClassName());

        AppComponents.getInstance().getSettings().setAutoStart(true);
        new LightBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The earlier assertNull emptied the queue, so the first service this second boot starts
        // must be the monitor, marked by its boolean start extra.
        final Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("StartFromCyroVik", false));
    }

    @Test
    public void restartGuardStopsARestartStorm() {
        AppComponents.getInstance().getSettings().setAutoStart(true);
        AppComponents.getInstance().getSettings().getPreferences().edit().putBoolean(Settings.AUTO_UPDATE, false).commit();
        final Intent restart = WidgetIntentFactory.getInstance().getRestartIntent(app);
        int starts = 0;
        // Each start the guard lets through must carry StartFromAlarm; a put-off or blocked
        // restart leaves nothing in the queue for that round.
        for (int i = 0; i < 10; i++) {
            new LightBroadcastReceiver().onReceive(app, restart);
            final Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                assertTrue(started.getBooleanExtra("StartFromAlarm", false));
                starts++;
            }
        }
        // 1st to 3rd, 5th and 7th start; 4th and 6th are put off by an alarm; from the 8th on none.
        assertEquals(5, starts);
        // The guard's stored restart count must read 6 after the ten broadcasts, not 10.
        assertEquals(6, AppComponents.getInstance().getSettings().getRestartCount());

        // Ten quiet minutes end the storm.
        AppComponents.getInstance().getSettings().setLastRestartTime(System.currentTimeMillis() - 600_000);
        new LightBroadcastReceiver().onReceive(app, restart);
        // One more restart must start a service again, so the block depends on the time since the
        // last restart and not on the count alone.
        assertTrue(shadowOf(app).getNextStartedService() != null);
    }
}

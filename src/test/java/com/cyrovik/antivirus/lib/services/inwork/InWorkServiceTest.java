/*
 * Starts the in-work service and checks that it schedules exactly one periodic job, for the auto
 * update job service at AppState.UPDATE_PERIOD. It then simulates a mobile connection coming up
 * and checks that the access point name is stored and the auto update service is started with the
 * fromBroadcast extra.
 */
package com.cyrovik.antivirus.lib.services.inwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyrovik.antivirus.lib.services.autoupdate.AutoUpdateJobService;
import com.cyrovik.antivirus.lib.services.autoupdate.AutoUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppComponents;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class InWorkServiceTest {

    @Test
    public void inWorkServiceSchedulesTheDailyUpdateAndUpdatesOnReconnect() {
        final Application app = RuntimeEnvironment.getApplication();
        // Starting the service is what registers the job and the connectivity receiver checked
        // below.
        Robolectric.buildService(InWorkService.class).create().startCommand(0, 1);

        final JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Exactly one pending job, so the scheduling is not repeated.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        final JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(AutoUpdateJobService.class.getName(), job.getService().getClassName());
        assertEquals(AppState.UPDATE_PERIOD, job.getIntervalMillis());

        // A mobile network comes up: its access point is kept and the update service starts.
        final NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // For a mobile network the extra info carries the access point name that the app stores.
        shadowOf(mobile).setExtraInfo("internet.example");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
        // Idling delivers the broadcast to the receivers registered by the service.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("internet.example", AppComponents.getInstance().getAccessPoints().getAccessPoint());
        final Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoUpdateService.class.getName(), started.getComponent().getClassName());
        // The extra marks that the update was started by the connectivity broadcast.
        assertTrue(started.getBooleanExtra("fromBroadcast", false));
    }
}

package com.cyrovik.antivirus.lib.services.inwork;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.cyrovik.antivirus.lib.services.autoupdate.AutoUpdateJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class InWorkServiceTest {

    @Test
    public void inWorkServiceSchedulesTheDailyUpdateJob() {
        Robolectric.buildService(InWorkService.class).create().startCommand(0, 1).startCommand(0, 2);

        final JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        final JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(AutoUpdateJobService.class.getName(), job.getService().getClassName());
        assertEquals(AppState.UPDATE_PERIOD, job.getIntervalMillis());
    }
}

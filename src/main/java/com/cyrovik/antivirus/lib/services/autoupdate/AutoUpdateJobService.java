/*
 * Job-scheduler entry point for the shared AutoUpdater: the updater is attached when the service
 * is created, started for each job, and destroyed with the service.
 */
package com.cyrovik.antivirus.lib.services.autoupdate;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import unnamed.AppComponents;
import unnamed.AutoUpdater;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AutoUpdateJobService extends JobService {

    /**
     * Fetched from AppComponents at construction, before onCreate attaches this service to it.
     */
    public final AutoUpdater updater = AppComponents.getServices().getAutoUpdater();
    public JobParameters jobParameters;

    @Override
    public boolean onStartJob(JobParameters job) {
        this.jobParameters = job;
        // The updater's result is returned unchanged; true tells JobScheduler that work continues
        // until jobFinished is called.
        return updater.start();
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning true asks JobScheduler to reschedule a job that was stopped early.
        return true;
    }

    @Override
    public void onCreate() {

        updater.attach(this);
    }

    @Override
    public void onDestroy() {

        updater.destroy();
    }

    /**
     * Holds the parameters of the most recent job started, or null before any job.
     */
    public JobParameters getJobParameters() {
        return jobParameters;
    }
}

package com.cyrovik.antivirus.lib.services.inwork;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import unnamed.AppComponents;
import unnamed.InWorker;

public class InWorkJobService extends JobService {

    public final InWorker worker = AppComponents.getServices().getInWorker();

    /**
     * worker.start() runs both when started as a plain service and when the scheduler runs the
     * job.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The job is reported as finished at once, so work the worker still does is not covered by
        // the job.
        worker.start();

        return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false; // Answers the question: "Should this job be retried?"
    }
}

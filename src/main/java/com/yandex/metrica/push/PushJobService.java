/*
 * Runs push commands as jobs. The static entry point turns a command bundle into an immediately
 * due JobInfo. onStartJob posts the job parameters to a Handler on a dedicated HandlerThread, and
 * that handler rebuilds an Intent, passes it to the processor and finishes the job.
 */
package com.yandex.metrica.push;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.yandex.metrica.push.impl.ao;
import com.yandex.metrica.push.impl.b;
import com.yandex.metrica.push.impl.c;
import com.yandex.metrica.push.impl.d;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class PushJobService extends JobService {

    /**
     * Lock held together with the class lock while the stored job id is read and written.
     */
    private static final Object a = new Object();

    private Looper b;

    private a c_4;

    private b d;

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread thread = new HandlerThread("PushJobService");
        thread.start();
        b = thread.getLooper();

        c_4 = new a(b);

        d = new b(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // The job thread ends with the service; a new instance starts its own.
        b.quitSafely();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters p) {
        // Returning true tells the scheduler the job keeps running until the handler calls
        // jobFinished.
        if (c_4 != null) {
            Message message = c_4.obtainMessage();
            message.obj = p;
            c_4.sendMessage(message);
        }

        // running in multi-thread mode
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters p) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }

    final class a extends Handler {

        public a(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            JobParameters jobParameters = (JobParameters) msg.obj;
            Intent intent = new Intent()
                    .putExtras(new Bundle(jobParameters.getExtras()));

            if (d != null) {
                d.a(PushJobService.this, intent);
            }

            // Passing false means the job is never rescheduled, even when no processor exists.
            jobFinished(jobParameters, false);
        }
    }

    public static void a(Context context, Bundle info) {
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        JobInfo.Builder builder;
        String commandAction = info.getString("com.yandex.metrica.push.extra.COMMAND");

        // Each process command gets a fresh id, so pending ones don't replace each other. Token
        // commands share the fixed id, so a newer one replaces a pending one. Other commands are
        // dropped.
        if ("com.yandex.metrica.push.command.PROCESS_PUSH".equals(commandAction)) {
            builder = new JobInfo.Builder(b(context), a(context));
        } else if ("com.yandex.metrica.push.command.INIT_PUSH_TOKEN".equals(commandAction) ||
                "com.yandex.metrica.push.command.REFRESH_TOKEN".equals(commandAction)) {
            builder = new JobInfo.Builder(1512312345, a(context));
        } else {
            return;
        }
        builder.setExtras(ao.a(info));
        // A zero override deadline makes the job due at once.
        builder.setOverrideDeadline(0L);

        jobScheduler.schedule(builder.build());
    }

    private static ComponentName a(Context context) {
        return new ComponentName(context.getPackageName(), PushJobService.class.getName());
    }

    private static int b(Context context) {
        int nextJobId = 0;
        synchronized (PushJobService.class) {
            synchronized (a) {
                d storage = c.a(context).e;
                nextJobId = storage.a("job_id");
                // Ids stay between 1512312346 and 1512313345. A stored 1512313344 becomes
                // 1512313345, while a stored 1512313345 is out of range, resets and becomes
                // 1512312346.
                if (nextJobId < 1512312345 || nextJobId > 1512312345 + 999) {
                    nextJobId = 1512312345;
                }
                nextJobId++;
                storage.a("job_id", nextJobId);
            }
        }
        return nextJobId;
    }
}

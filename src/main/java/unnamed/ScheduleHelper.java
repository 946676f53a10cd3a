package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Schedules the automatic update of the virus bases: a daily job of the auto-update job service
 * that waits for a network.
 */
public class ScheduleHelper {

    public static final int AUTO_UPDATE_JOB_ID = 1001;
    private static final long INTERVAL = 24L * 60 * 60 * 1000;

    public static void schedule(Context context) {
        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        final ComponentName service = new ComponentName(context.getPackageName(),
                "com.cyrovik.antivirus.lib.services.autoupdate.AutoUpdateJobService");
        scheduler.schedule(new JobInfo.Builder(AUTO_UPDATE_JOB_ID, service)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(INTERVAL)
                .build());
    }
}

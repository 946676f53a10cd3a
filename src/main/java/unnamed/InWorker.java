package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.cyrovik.antivirus.lib.services.autoupdate.AutoUpdateJobService;
import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Keeps the app's background work going while the in-work service runs: it schedules the daily
 * automatic update job, once.
 */
public class InWorker {

    public static final int AUTO_UPDATE_JOB = 1;

    public void start() {
        final Context context = MyContext.getContext();
        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null || scheduler.getPendingJob(AUTO_UPDATE_JOB) != null) {
            return;
        }
        scheduler.schedule(new JobInfo.Builder(AUTO_UPDATE_JOB, new ComponentName(context, AutoUpdateJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(AppState.UPDATE_PERIOD)
                .setPersisted(false)
                .build());
    }
}

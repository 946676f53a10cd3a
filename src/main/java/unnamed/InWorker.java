/*
 * Starts the app's background work: start registers one network-change receiver for the life of
 * this object and asks the job scheduler for the periodic auto-update job. Because start is
 * synchronized and checks the field, repeated calls register the receiver only once, while
 * schedule leaves an already pending job as it is.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.cyrovik.antivirus.lib.receivers.NetworkBroadcastReceiver;
import com.cyrovik.antivirus.lib.services.autoupdate.AutoUpdateJobService;
import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Keeps the app's background work going while the in-work service runs: it schedules the daily
 * automatic update job and listens for network changes (which reach only receivers registered at
 * run time from Android 7 on), once.
 */
public class InWorker {

    /**
     * Job ids the scheduler keys jobs by; schedule skips an id that already has a pending job.
     */
    public static final int AUTO_UPDATE_JOB = 1;
    public static final int IN_WORK_JOB = 2;

    /**
     * Null until the first start, and not unregistered in this class.
     */
    private NetworkBroadcastReceiver networkReceiver;

    public synchronized void start() {
        final Context context = MyContext.getContext();
        if (networkReceiver == null) {
            networkReceiver = new NetworkBroadcastReceiver();
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }
        schedule(context, AUTO_UPDATE_JOB, AutoUpdateJobService.class);
    }

    /**
     * Has the scheduler run the job service once a period while a network is there, unless the
     * job is already pending.
     */
    public static void schedule(Context context, int jobId, Class<?> service) {
        final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A pending job keeps its old settings, so a changed period takes effect only after that
        // job is cancelled. getPendingJob needs Android 7 or later.
        if (scheduler == null || scheduler.getPendingJob(jobId) != null) {
            return;
        }
        scheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, service))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(AppState.UPDATE_PERIOD)
                .setPersisted(false)
                .build());
    }
}

/*
 * Starts InWorkService directly, then asks InWorker to schedule IN_WORK_JOB with InWorkJobService
 * as its job service. Both steps run on every call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.cyrovik.antivirus.lib.services.inwork.InWorkJobService;
import com.cyrovik.antivirus.lib.services.inwork.InWorkService;

/**
 * Schedules the automatic update of the virus bases: starts the in-work service and has the
 * scheduler run the in-work job, both of which start the worker and with it the daily job.
 */
public class ScheduleHelper {

    public static void schedule(Context context) {
        context.startService(new Intent(context, InWorkService.class));
        InWorker.schedule(context, InWorker.IN_WORK_JOB, InWorkJobService.class);
    }
}

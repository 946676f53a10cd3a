package unnamed;

import android.content.Context;

/**
 * Schedules the automatic update of the virus bases: the in-work component's daily job.
 */
public class ScheduleHelper {

    public static void schedule(Context context) {
        AppComponents.getInstance().getInWorker().start();
    }
}

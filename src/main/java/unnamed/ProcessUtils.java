/*
 * Finds one package among ActivityManager's running processes by comparing the exact process name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The running processes.
 */
public class ProcessUtils {

    /**
     * The running process of the package, or null when it does not run.
     */
    public static ActivityManager.RunningAppProcessInfo findProcess(Context context, String packageName) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null. On recent Android versions it contains only the caller's own
        // processes.
        final List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The process name equals the package name only for the main process, so a process
                // such as package:remote is not found.
                if (packageName.equals(process.processName)) {
                    return process;
                }
            }
        }
        return null;
    }
}

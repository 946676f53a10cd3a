/*
 * Holds a runnable, the callbacks that report on it, and an account. startTask posts to the main
 * looper, and that post starts a new thread for the runnable. The callbacks field is volatile, so
 * the task thread sees a setCallbacks or release made on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A request that runs its taskRunnable on a thread of its own and reports to its callbacks. The
 * thread is started from the main looper, so callbacks set right after the request call, on the
 * main thread, are in place before the task runs.
 */
public class DownloadTask {

    public Runnable taskRunnable;

    private volatile DialogCallbacks callbacks;
    private String account;

    public void startTask() {
        // taskRunnable is read only when the post runs; if it is still null then, the thread
        // starts and does nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread(taskRunnable, getClass().getSimpleName()).start();
            }
        });
    }

    public void setCallbacks(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public DialogCallbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Stops reporting: whoever showed the task is gone.
     */
    public void release() {
        // Reports after this go nowhere until setCallbacks is called again.
        callbacks = null;
    }

    /**
     * The account on whose behalf the task runs.
     */
    public void account(String account) {
        this.account = account;
    }

}

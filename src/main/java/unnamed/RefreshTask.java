/*
 * Runs ThreatsTable.getThreats on a new background thread, then posts the list to the main looper,
 * where the callback runs only if cancel has not been called. Both flags are volatile so that a
 * write on one thread is seen on another. Each execute call starts a fresh thread and replaces the
 * stored reference.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.cyrovik.threats.ThreatInfo;

import java.util.List;

/**
 * Loads the threats from the ThreatsTable off the main thread and hands them to the callback on
 * the main thread, unless the task was cancelled.
 */
public class RefreshTask {

    public interface Callback {
        void onThreatsLoaded(List<ThreatInfo> threats);
    }

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean finished;
    private volatile boolean cancelled;
    private Thread thread;

    public RefreshTask(Callback callback) {
        this.callback = callback;
    }

    public void execute() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ThreatInfo> threats = ThreatsTable.getThreats();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // finished is set even for a cancelled task, so isFinished turns true once
                        // the load has come back, whether or not the callback ran.
                        finished = true;
                        if (!cancelled) {
                            callback.onThreatsLoaded(threats);
                        }
                    }
                });
            }
        }, "RefreshTask");
        thread.start();
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel(boolean mayInterrupt) {
        // The flag is what stops delivery, because the posted runnable checks it on the main
        // thread. interrupt is only a request to the loading thread.
        cancelled = true;
        if (mayInterrupt && thread != null) {
            thread.interrupt();
        }
    }
}

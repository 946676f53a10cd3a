/*
 * Small helpers that sleep without a checked exception and start a background thread with a
 * looper.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Thread helpers.
 */
public class ThreadUtils {

    /**
     * Sleeps for the given time; an interrupt ends the sleep early and is kept on the thread.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restoring the flag lets callers and later blocking calls still see the interrupt
            // instead of losing it.
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Starts a thread of that name with a looper; its looper.
     */
    public static Looper createLooper(String name) {
        final HandlerThread thread = new HandlerThread(name);
        thread.start();
        // getLooper waits until the new thread has prepared its looper; the thread keeps running
        // until that looper is quit.
        return thread.getLooper();
    }
}

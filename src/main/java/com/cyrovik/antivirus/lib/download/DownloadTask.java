/*
 * Runs work on a new thread and posts each event back to the main looper, where the event is
 * dropped if cancel or release has been called since. Both only set the same volatile flag and do
 * not interrupt the running thread.
 */
package com.cyrovik.antivirus.lib.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A request that runs on a thread of its own and reports to its listener on the main thread.
 * Once cancelled or released it reports nothing more.
 */
public abstract class DownloadTask extends DownloadManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is set on whichever thread calls cancel or release and read on the main
     * thread when a posted event runs.
     */
    private volatile boolean released;

    public DownloadTask(DownloadListener listener, Context context) {
        super(listener, context);
    }

    protected final void start(Runnable work) {
        // The thread is named after the concrete subclass's simple name, which tells tasks apart
        // in thread lists.
        new Thread(work, getClass().getSimpleName()).start();
    }

    protected final void report(final Runnable event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the event is delivered, not when it is posted, so an event queued
                // just before a release is still dropped.
                if (!released) {
                    event.run();
                }
            }
        });
    }

    @Override
    public void cancel() {
        released = true;
    }

    /**
     * Whoever listens is going away: stops reporting.
     */
    public void release() {
        released = true;
    }
}

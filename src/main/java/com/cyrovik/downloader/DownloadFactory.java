/*
 * Builds single-threaded executors whose tasks queue without limit and run in submission order on
 * one thread named by the caller.
 */
package com.cyrovik.downloader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes the executors that run tasks one after another on one named worker thread, with an
 * unbounded queue that cancelDownload purges of its cancelled task.
 */
public class DownloadFactory {

    public static ThreadPoolExecutor newExecutor(final String name) {
        // Core and maximum are both 1, so the keep-alive of 0 never stops the thread.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        final Thread thread = new Thread(runnable, name);
                        // A daemon worker does not hold the JVM open while tasks wait.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }
}

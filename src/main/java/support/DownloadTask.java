/*
 * Plain holder of a stop flag, a thread and a job, filled in by subclasses.
 */
package support;

/**
 * A download run by downloadJob on its own thread while running is set; clearing running stops
 * it.
 */
public class DownloadTask {

    /**
     * volatile so that a clear made on one thread is seen by the job polling it on another.
     */
    public volatile boolean running;

    public Thread thread;

    public Runnable downloadJob;
}

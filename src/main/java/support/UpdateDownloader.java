/*
 * Builds the downloadJob for DownloadTask. An UpdateHandler forwards the shared downloader's
 * events to the listener and clears running when the downloader reports onDownloadClear. The job
 * starts a pass and then polls running every 100 ms. The context argument is not used.
 */
package support;

import android.content.Context;

import unnamed.AppComponents;

/**
 * A screen's virus-base update: the job runs a pass of the app's downloader, hands its events to
 * the listener and waits for the pass to end; when running is cleared first, it cancels the pass.
 */
public class UpdateDownloader extends DownloadTask {

    public UpdateDownloader(UpdateListener listener, Context context) {
        final UpdateHandler handler = new UpdateHandler(listener) {
            @Override
            public void onDownloadClear() {
                // The downloader's clear event ends the polling loop in the job.
                running = false;
            }
        };
        downloadJob = new Runnable() {
            @Override
            public void run() {
                final unnamed.UpdateDownloader downloader = AppComponents.getInstance().getDownloader();
                downloader.addDownloadCallback(handler);
                downloader.startDownload();
                try {
                    // Polling lets a clear from the handler, an interrupt or another thread stop
                    // the job, each within about 100 ms.
                    while (running) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    // An interrupt counts as a stop request.
                    running = false;
                }
                // A pass that has already ended is left alone; one still running when the loop
                // stops is cancelled.
                if (downloader.isDownloading()) {
                    downloader.cancelDownload();
                }
            }
        };
    }
}

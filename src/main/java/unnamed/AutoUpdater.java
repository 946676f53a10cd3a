/*
 * Per-service helper around the shared downloader. attach binds a Service. start registers this
 * object on the downloader and begins a pass unless one is already running. The downloader's clear
 * event calls finish, which stops the service or ends the job. destroy unregisters and drops the
 * service; it should run when the service ends, so the shared downloader stops calling it.
 */
package unnamed;

import android.app.Service;

import com.cyrovik.antivirus.lib.services.autoupdate.AutoUpdateJobService;
import com.cyrovik.antivirus.lib.util.NetUtils;
import com.cyrovik.downloader.DownloadCallback;
import com.cyrovik.downloader.DownloadException;

/**
 * Runs the background update for AutoUpdateService and AutoUpdateJobService: when automatic
 * update is on and the connection may be used, it runs the shared downloader and stops its
 * service (or finishes its job) when the pass ends.
 */
public class AutoUpdater implements DownloadCallback {

    /**
     * Null before attach and after destroy, and finish does nothing then.
     */
    private Service service;

    public void attach(Service service) {
        this.service = service;
    }

    /**
     * @return true while an update runs for the attached service.
     */
    public boolean start() {
        final UpdateDownloader downloader = AppComponents.getInstance().getDownloader();
        // Both the automatic-update setting and a usable connection are needed; if either is
        // missing, the run ends here.
        if (!AppComponents.getInstance().getSettings().isAutoUpdateEnabled() || !NetUtils.isConnectionUsable()) {
            AppLog.log("AutoUpdater: not started");
            // A plain service is stopped at once. A job service is not finished here, and the
            // false return is its only signal.
            if (!(service instanceof AutoUpdateJobService)) {
                finish();
            }
            return false;
        }
        // Removing first keeps a repeated start from adding a second registration.
        downloader.removeDownloadCallback(this);
        downloader.addDownloadCallback(this);
        // A pass already running, e.g. started by another service, is joined rather than
        // restarted, and this object still receives its clear event.
        if (!downloader.isDownloading()) {
            downloader.startDownload();
        }
        return true;
    }

    public void destroy() {
        AppComponents.getInstance().getDownloader().removeDownloadCallback(this);
        service = null;
    }

    /**
     * Stops the attached service, or tells the scheduler that the job's work is done.
     */
    private void finish() {
        final Service attached = service;
        if (attached instanceof AutoUpdateJobService) {
            final AutoUpdateJobService job = (AutoUpdateJobService) attached;
            // jobFinished needs the parameters the job was started with; without them the job is
            // not finished here.
            if (job.getJobParameters() != null) {
                // false asks the scheduler not to reschedule the job.
                job.jobFinished(job.getJobParameters(), false);
            }
        } else if (attached != null) {
            attached.stopSelf();
        }
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloadFile(String path) {
    }

    @Override
    public void onDownloadProgress(int value) {
    }

    @Override
    public void onDownloadFinished(boolean isUpdate) {
        AppLog.log("AutoUpdater: finished " + isUpdate);
    }

    @Override
    public void onDownloadError(DownloadException e) {
        AppLog.log("AutoUpdater: error " + e.getCode());
    }

    @Override
    public void onDownloadCancelled() {
    }

    @Override
    public void onDownloadClear() {
        // The service is stopped or the job finished only on this event; the finished and error
        // events only log, and cancel does nothing.
        finish();
    }
}

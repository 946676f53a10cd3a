/*
 * Runs the update screen by keeping a five-value download state in step with the shared downloader
 * and redrawing the view from that state. User actions reach startUpdate and cancelUpdate. These
 * register this presenter as a download callback or drop the downloader reference. Each downloader
 * callback sets progress and state, then posts a refresh to the handler, so the view is redrawn on
 * the handler's thread. updateView turns the current state into an animation, an icon, texts and
 * button labels, and night mode picks the day or night animation file.
 */
package com.cyrovik.antivirus.lib.ui.main.fragments;

import android.os.Handler;

import com.cyrovik.antivirus.lib.util.NetUtils;
import com.cyrovik.downloader.DownloadCallback;
import com.cyrovik.downloader.DownloadException;

import unnamed.AppComponents;
import unnamed.AppLog;
import unnamed.AppState;
import unnamed.BasePresenter;
import unnamed.Drawables;
import unnamed.Strings;
import unnamed.UpdateDownloader;
import unnamed.UpdatePresenter;
import unnamed.UpdateView;

public class UpdateFragmentPresenter extends BasePresenter
        implements UpdatePresenter, DownloadCallback {
    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * presenter, and every posted refresh runs there.
     */
    public Handler handler = new Handler();
    public State state = State.IDLE;
    /**
     * A percentage kept between 0 and 100 that only rises during a download. Cancel, finish and
     * error reset it to 0.
     */
    public int progress;
    public UpdateDownloader downloader;
    /**
     * The code from the last download error, which the ERROR branch of updateView reads to choose
     * a message.
     */
    public int errorCode;

    public enum State {
        IDLE,
        DOWNLOADING,
        CANCELLED,
        FINISHED,
        ERROR
    }

    public UpdateFragmentPresenter(UpdateView ui) {
        super(ui);
    }

    @Override
    public void onDownloadCancelled() {
        progress = 0;
        // The refresh is posted, not run directly. When this is called on the handler's own
        // thread, the posted refresh runs after the state assignment below and shows CANCELLED.
        handler.post(() -> refreshView());
        state = State.CANCELLED;
    }

    @Override
    public void onDownloadFinished(boolean success) {
        progress = 0;
        handler.post(() -> {
            if (getView() != null) {
                getView().onDownloadCompleted();
            }
            refreshView();
        });
        state = State.FINISHED;
    }

    @Override
    public void onDownloadError(DownloadException ex) {
        // The code is saved before the refresh is posted, so the ERROR branch can map it to a
        // message when the refresh runs.
        errorCode = ex.getCode();
        progress = 0;
        handler.post(() -> {
            if (getView() != null) {
                getView().onDownloadFailed();
            }
            refreshView();
        });
        state = State.ERROR;
    }

    @Override
    public void onDownloadProgress(int progress) {
        // A value is kept only if it is higher than the current one and within 0 to 100. With
        // progress at 40, a report of 35 or 120 keeps 40, while 55 sets 55. The view refresh and
        // the DOWNLOADING state happen in every case, even when the value is not kept.
        if (progress > this.progress && progress >= 0 && progress <= 100) {
            this.progress = progress;
        }
        handler.post(() -> {
            if (getView() != null) {
                getView().onDownloadProgress(this.progress);
            }
            refreshView();
        });
        state = State.DOWNLOADING;
    }

    @Override
    public void onDownloadClear() {
        // Only this presenter's reference is cleared. A later subscribeDownloader fetches the
        // downloader again and registers this presenter once more.
        releaseDownloader();
    }

    @Override
    public void onStartUpdate() {
        startUpdate();
    }

    @Override
    public void onShowDetails() {
        if (getView() != null) {
            getView().showDetails();
        }
    }

    @Override
    public void onCancelUpdate() {
        cancelUpdate();
    }

    @Override
    public void updateView(boolean animationUpdate, boolean resetControllerState) {
        // A reset makes the state match the shared downloader. If the downloader is busy, the
        // state becomes DOWNLOADING and callbacks are subscribed again; otherwise it becomes IDLE,
        // so CANCELLED, FINISHED or ERROR is lost. A state already at DOWNLOADING is left as it
        // is.
        if (resetControllerState && state != State.DOWNLOADING) {
            state = AppComponents.getInstance().getDownloader().isDownloading() ? State.DOWNLOADING : State.IDLE;
            if (state == State.DOWNLOADING) {
                subscribeDownloader();
            }
        }
        switch (state) {
            case IDLE:
            case CANCELLED:
            case FINISHED:
                // IDLE, CANCELLED and FINISHED share one layout. Only FINISHED gets the done
                // animation and the ok icon. The other two show the error icon when an update is
                // required.
                if (getView() != null) {
                    if (state == State.FINISHED) {
                        if (AppState.isNightMode()) {
                            // Every non-downloading branch passes false as the last argument, and
                            // only the two downloading animations pass true.
                            getView().playAnimation("animation_done_night.json", !animationUpdate, false);
                        } else {
                            getView().playAnimation("animation_done_day.json", !animationUpdate, false);
                        }
                    } else {
                        if (AppState.isNightMode()) {
                            getView().playAnimation("animation_update_night.json", !animationUpdate, false);
                        } else {
                            getView().playAnimation("animation_update_day.json", !animationUpdate, false);
                        }
                    }
                    getView().setProgressText("");
                    if (state == State.FINISHED) {
                        getView().setIcon(Drawables.ic_status_ok);
                        getView().setStatusTitle(getView().getContext().getString(Strings.update_finished_title));
                    } else {
                        if (AppState.isUpdateRequired()) {
                            getView().setIcon(Drawables.ic_status_error);
                            getView().setStatusTitle(getView().getContext().getString(Strings.update_required_title));
                        } else {
                            getView().setIcon(Drawables.ic_status_normal);
                            getView().setStatusTitle(getView().getContext().getString(Strings.update_idle_title));
                        }
                    }
                    getView().setButtonText(getView().getContext().getString(Strings.update_button));
                    getView().setStatusDescription(AppComponents.getInstance().getUpdateInfo().getLastUpdateText());
                    getView().setSecondaryButtonText(getView().getContext().getString(Strings.update_secondary));
                    getView().setDetailsVisible(true);
                    getView().setProgressVisible(false);
                    getView().finishProgress();
                }
                break;
            case DOWNLOADING:
                if (getView() != null) {
                    // Progress below 1 selects the start animation. Once a value of 1 or more has
                    // been kept, the progress animation plays instead.
                    if (progress < 1) {
                        if (AppState.isNightMode()) {
                            getView().playAnimation("animation_start_night.json", !animationUpdate, true);
                        } else {
                            getView().playAnimation("animation_start_day.json", !animationUpdate, true);
                        }
                    } else {
                        if (AppState.isNightMode()) {
                            getView().playAnimation("animation_progress_night.json", !animationUpdate, true);
                        } else {
                            getView().playAnimation("animation_progress_day.json", !animationUpdate, true);
                        }
                    }
                    // The current percentage is filled into the progress format string, so 42 is
                    // shown through that resource with 42 as its argument.
                    getView().setProgressText(getView().getContext().getString(Strings.update_progress_format, progress));
                    getView().setIcon(Drawables.ic_status_ok);
                    getView().setStatusTitle(getView().getContext().getString(Strings.update_downloading_title));
                    getView().setButtonText(getView().getContext().getString(Strings.update_cancel_button));
                    getView().setStatusDescription(getView().getContext().getString(Strings.update_downloading_description));
                    getView().setDetailsVisible(false);
                    getView().setProgressVisible(true);
                }
                break;
            case ERROR:
                if (getView() != null) {
                    if (AppState.isNightMode()) {
                        getView().playAnimation("animation_error_night.json", !animationUpdate, false);
                    } else {
                        getView().playAnimation("animation_error_day.json", !animationUpdate, false);
                    }
                    getView().setProgressText("");

                    getView().setIcon(Drawables.ic_status_error);
                    getView().setStatusTitle(getView().getContext().getString(Strings.update_error_title));
                    getView().setButtonText(getView().getContext().getString(Strings.update_retry_button));
                    String text = "";
                    // A missing connection takes precedence over the stored error code when
                    // choosing the description.
                    if (!NetUtils.isConnected()) {
                        text = getView().getContext().getString(Strings.error_no_connection);
                    } else {
                        // Pick a message for the downloader's error code; other codes leave it empty.
                        switch (errorCode) {
                            case DownloadException.CODE_ERROR_FILE_DOWNLOAD:
                                text = getView().getContext().getString(Strings.error_download_generic);
                                break;
                            case DownloadException.CODE_ERROR_FILE_INVALID:
                                text = getView().getContext().getString(Strings.error_download_file_invalid);
                                break;
                            case DownloadException.CODE_ERROR_FILE_READ:
                                text = getView().getContext().getString(Strings.error_download_server_list);
                                break;
                            case DownloadException.CODE_ERROR_LIST_DOWNLOAD:
                                text = getView().getContext().getString(Strings.error_download_no_server);
                                break;
                            case DownloadException.CODE_ERROR_LIST_INVALID:
                                text = getView().getContext().getString(Strings.error_download_list_invalid);
                                break;
                        }
                    }
                    getView().setStatusDescription(text);
                    getView().setSecondaryButtonText(getView().getContext().getString(Strings.update_error_secondary));
                    getView().setDetailsVisible(true);
                    getView().setProgressVisible(false);
                    getView().finishProgress();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets code that holds a presenter trigger the same refresh without calling an instance method
     * itself. A null presenter throws.
     */
    public static void refreshViewOf(UpdateFragmentPresenter presenter) {
        presenter.refreshView();
    }

    /**
     * Redraws from the current state without the animation-update flag and without checking the
     * downloader again.
     */
    public final void refreshView() {
        updateView(false, false);
    }

    public void subscribeDownloader() {
        // Registration happens only while no reference is held, so repeated calls do not add this
        // presenter as a callback twice.
        if (downloader == null) {
            downloader = AppComponents.getInstance().getDownloader();
            downloader.addDownloadCallback(this);
        }
    }

    public void releaseDownloader() {
        if (downloader != null) {
            downloader = null;
        }
    }

    public void startUpdate() {
        if (state != State.DOWNLOADING) {
            // The license is checked first. With no valid license, the license prompt is shown
            // unless limited mode is on, and nothing is downloaded.
            if (AppComponents.getInstance().getLicenseManager().isLicenseValid()) {
                AppLog.log("Contoso_2");
                boolean canStart = NetUtils.checkConnectionAllowed();
                if (canStart) {
                    subscribeDownloader();
                    // If the shared downloader is already running, a second start only attaches to
                    // the download in progress.
                    if (!downloader.isDownloading()) {
                        downloader.startDownload();
                    }
                    // Reporting 0 does not change the stored progress, but it switches the state
                    // to DOWNLOADING and posts a refresh before the downloader reports anything.
                    onDownloadProgress(0);
                } else {
                    AppLog.log("Contoso_3 " + canStart);
                }
            } else {
                if (!AppState.isLimitedMode() && getView() != null) {
                    getView().showLicenseRequired();
                }
            }
        }
    }

    public void cancelUpdate() {
        // Cancel acts only while downloading. The reference is cleared so that the next start
        // subscribes again.
        if (state == State.DOWNLOADING) {
            AppLog.log("Contoso_4");
            if (downloader != null) {
                if (downloader.isDownloading()) {
                    downloader.cancelDownload();
                }
                downloader = null;
            }
            // Called directly, not by the downloader, to reset progress, post a refresh and move
            // to CANCELLED.
            onDownloadCancelled();
        }
    }

    @Override
    public void onDownloadFile(String file) {
        // A new-file event re-reports the current progress. This keeps the state at DOWNLOADING
        // and refreshes the view without changing the percentage.
        onDownloadProgress(progress);
    }

    @Override
    public void onDownloadStarted() {
        // Start events work the same way: the current percentage is reported again, so the screen
        // enters the downloading layout.
        onDownloadProgress(progress);
    }

    @Override
    public UpdateView getView() {
        // Narrows the base presenter's view to UpdateView, and a null view passes through the cast
        // as null.
        return (UpdateView) super.getView();
    }
}

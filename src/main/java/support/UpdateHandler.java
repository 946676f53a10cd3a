/*
 * Bridges download callbacks, which may come from any thread, to the main thread. Each callback
 * posts a Message with a code, and handleMessage, running on the main looper, calls the matching
 * UpdateListener method. File names and progress both travel as PROGRESS text, and errors go as
 * FAILED with a string resource id in arg1. Cancellation and code 10 both end in
 * onUpdateCancelled.
 */
package support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.downloader.DownloadCallback;
import com.cyrovik.downloader.DownloadException;

import unnamed.Strings;

/**
 * Hands the shared downloader's events to an UpdateListener on the main thread. Message 10 is the
 * listener's own: a finished update, after which the listener's update state is reset.
 */
public class UpdateHandler extends Handler implements DownloadCallback {

    private static final int PROGRESS = 1;
    private static final int FINISHED = 2;
    private static final int FAILED = 3;
    private static final int CANCELLED = 4;
    private static final int COMPLETE = 10;

    private final UpdateListener listener;

    public UpdateHandler(UpdateListener listener) {
        // Bound to the main looper, so the listener is always called on the main thread, whichever
        // thread posts.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message message) {
        // Codes not listed here are ignored; onDownloadStarted and onDownloadClear post nothing.
        switch (message.what) {
            case PROGRESS:
                listener.onUpdateProgress((String) message.obj);
                break;
            case FINISHED:
                listener.onUpdateComplete();
                break;
            case FAILED:
                // The resource id is passed as decimal text, so the receiver must turn it back
                // with Integer.parseInt before getString.
                listener.onUpdateFailed(String.valueOf(message.arg1));
                break;
            case CANCELLED:
            case COMPLETE:
                listener.onUpdateCancelled();
                break;
        }
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloadFile(String path) {
        // A file name is sent as progress text just as it is.
        obtainMessage(PROGRESS, path).sendToTarget();
    }

    @Override
    public void onDownloadProgress(int value) {
        // The number is formatted through the update_progress_format resource, so both kinds of
        // progress reach the listener as ready text.
        obtainMessage(PROGRESS, MyContext.getContext().getString(Strings.update_progress_format, value)).sendToTarget();
    }

    @Override
    public void onDownloadFinished(boolean isUpdate) {
        // isUpdate is dropped; the listener learns only that the pass finished.
        sendEmptyMessage(FINISHED);
    }

    /**
     * The message for the error's code, as the update page gives it.
     */
    @Override
    public void onDownloadError(DownloadException e) {
        // Any code other than the four below keeps the generic message.
        int text = Strings.error_download_generic;
        switch (e.getCode()) {
            case DownloadException.CODE_ERROR_FILE_INVALID:
                text = Strings.error_download_file_invalid;
                break;
            case DownloadException.CODE_ERROR_FILE_READ:
                text = Strings.error_download_server_list;
                break;
            case DownloadException.CODE_ERROR_LIST_DOWNLOAD:
                text = Strings.error_download_no_server;
                break;
            case DownloadException.CODE_ERROR_LIST_INVALID:
                text = Strings.error_download_list_invalid;
                break;
        }
        // obtainMessage(what, arg1, arg2) puts the resource id in arg1; arg2 is unused.
        obtainMessage(FAILED, text, 0).sendToTarget();
    }

    @Override
    public void onDownloadCancelled() {
        sendEmptyMessage(CANCELLED);
    }

    @Override
    public void onDownloadClear() {
    }
}

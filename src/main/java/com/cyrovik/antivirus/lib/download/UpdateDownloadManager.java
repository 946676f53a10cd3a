/*
 * Attaches a DownloadHandler to the app-wide update downloader from AppComponents and turns its
 * callbacks into DownloadListener calls. A start asks for info, progress becomes a formatted
 * message, a finish passes the last-update text, and an error passes a message with the
 * exception's code. start joins a download that is already running rather than starting a second
 * one, and cancel detaches the handler before stopping the downloader.
 */
package com.cyrovik.antivirus.lib.download;

import android.content.Context;

import com.cyrovik.R;
import com.cyrovik.downloader.DownloadException;
import com.cyrovik.downloader.DownloadHandler;

import unnamed.AppComponents;
import unnamed.UpdateDownloader;

/**
 * A virus-base update on the app's one update downloader, for the older services: the
 * downloader's events reach the listener on the main thread.
 */
public class UpdateDownloadManager extends DownloadManager {

    /**
     * One handler instance per manager, so start adds and cancel removes the same reference.
     */
    private final DownloadHandler handler = new DownloadHandler() {
        @Override
        public void handleStarted() {
            listener.requestInfo();
        }

        @Override
        public void handleFile(String path) {
        }

        @Override
        public void handleProgress(int value) {
            listener.setProgressMessage(context.getString(R.string.update_progress_format, value));
        }

        @Override
        public void handleFinished(boolean isUpdate) {
            listener.downloadFinished(AppComponents.getInstance().getUpdateInfo().getLastUpdateText());
        }

        @Override
        public void handleError(DownloadException e) {
            listener.downloadError(context.getString(R.string.update_error_code, e.getCode()));
        }

        @Override
        public void handleCancelled() {
            listener.downloadCancelled();
        }

        @Override
        public void handleClear() {
        }
    };

    public UpdateDownloadManager(DownloadListener listener, Context context) {
        super(listener, context);
    }

    public void start() {
        final UpdateDownloader downloader = AppComponents.getInstance().getDownloader();
        downloader.addDownloadCallback(handler);
        if (!downloader.isDownloading()) {
            downloader.startDownload();
        }
    }

    @Override
    public void cancel() {
        final UpdateDownloader downloader = AppComponents.getInstance().getDownloader();
        // The handler is removed before the cancel, so this listener is no longer attached when
        // the downloader reports the cancel.
        downloader.removeDownloadCallback(handler);
        if (downloader.isDownloading()) {
            downloader.cancelDownload();
        }
    }
}

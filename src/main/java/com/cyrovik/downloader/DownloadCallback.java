/*
 * Receives download lifecycle events: start, each file path, integer progress, finish with an
 * update flag, error, cancellation and clear.
 */
package com.cyrovik.downloader;

public interface DownloadCallback {
    void onDownloadStarted();
    void onDownloadFile(String path);
    void onDownloadProgress(int value);
    void onDownloadFinished(boolean isUpdate);
    void onDownloadError(DownloadException e);
    void onDownloadCancelled();
    void onDownloadClear();
}

/*
 * Callback contract for a download's outcome (cancelled, finished with an info text, or failed
 * with a message) and its progress text, plus requestInfo, which UpdateDownloadManager calls when
 * a download starts.
 */
package com.cyrovik.antivirus.lib.download;

/**
 * Receives the events of a {@link DownloadManager} on the main thread.
 */
public interface DownloadListener {

    void downloadCancelled();

    void downloadFinished(String info);

    void downloadError(String message);

    void requestInfo();

    void setProgressMessage(String message);
}

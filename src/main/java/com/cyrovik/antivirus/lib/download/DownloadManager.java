/*
 * Base for downloads that holds the listener to report to and a context for resources; each
 * subclass decides how to start and must implement cancel.
 */
package com.cyrovik.antivirus.lib.download;

import android.content.Context;

/**
 * A download that reports to its listener; cancel stops it.
 */
public abstract class DownloadManager {

    protected final DownloadListener listener;
    protected final Context context;

    public DownloadManager(DownloadListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public abstract void cancel();
}

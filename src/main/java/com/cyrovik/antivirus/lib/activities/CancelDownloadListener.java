/*
 * Forwards a dialog button press to a DownloadListener; the dialog and the button index are
 * ignored.
 */
package com.cyrovik.antivirus.lib.activities;

import android.content.DialogInterface;

import com.cyrovik.antivirus.lib.download.DownloadListener;

/**
 * The progress dialog's cancel button: the screen cancels its request.
 */
public class CancelDownloadListener implements DialogInterface.OnClickListener {

    private final DownloadListener listener;

    public CancelDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // What cancelling does is left to the listener's implementation.
        listener.downloadCancelled();
    }
}

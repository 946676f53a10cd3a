/*
 * Any message finishes the activity; its content is never read.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Closes the folder browser once its scan dialog started the scan.
 */
public class CustomScanHandler extends Handler {

    private final WeakReference<ScanerCustomActivity> activity;

    public CustomScanHandler(ScanerCustomActivity activity) {
        // Bound to the main looper, so finish runs on the main thread whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        // A weak reference, so a queued message does not keep a closed activity alive; if the
        // activity was collected, the message is skipped.
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final ScanerCustomActivity customActivity = activity.get();
        if (customActivity != null) {
            customActivity.finish();
        }
    }
}

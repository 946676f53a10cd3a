/*
 * Created on the main looper, so handleMessage may touch the list. Any message, whatever its code,
 * makes the activity's list adapter redraw.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

/**
 * Refreshes the scan list when a scan dialog reports that a scan started.
 */
public class ScanHandler extends Handler {

    /**
     * A weak reference, so a queued message does not keep a closed activity alive. An activity
     * that has been collected or is finishing is skipped.
     */
    private final WeakReference<ScanerActivity> activity;

    public ScanHandler(ScanerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final ScanerActivity scanerActivity = activity.get();
        if (scanerActivity != null && !scanerActivity.isFinishing()) {
            ((BaseAdapter) scanerActivity.getListAdapter()).notifyDataSetChanged();
        }
    }
}

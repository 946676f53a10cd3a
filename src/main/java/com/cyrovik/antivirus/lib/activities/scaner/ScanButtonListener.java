/*
 * Scan button of ScanerCustomActivity. The click only shows the activity's dialog 0 and leaves the
 * scan to that dialog.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.view.View;

/**
 * Asks to scan the folder shown (dialog 0).
 */
public class ScanButtonListener implements View.OnClickListener {

    private final ScanerCustomActivity activity;

    public ScanButtonListener(ScanerCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(0);
    }
}

/*
 * Sends ScanerCustomActivity to the parent of currentDir through navigateTo. At the top of the
 * tree getParentFile is null and the click does nothing.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.view.View;

/**
 * Goes up to the parent of the folder shown.
 */
public class UpButtonListener implements View.OnClickListener {

    private final ScanerCustomActivity activity;

    public UpButtonListener(ScanerCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentDir.getParentFile() != null) {
            activity.navigateTo(activity.currentDir.getParentFile());
        }
    }
}

package com.cyrovik.antivirus.lib.activities.statistics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import unnamed.DateFormatter;

/**
 * Sends the quarantined file of a modified threat (type 2) for analysis.
 */
public class ExtraButtonListener implements View.OnClickListener {

    private final QuarantineDetails activity;

    public ExtraButtonListener(QuarantineDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent().setClassName(activity,
                "com.cyrovik.antivirus.lib.activities.VirusSendToCyroVikActivity");
        intent.putExtra("FileName", QuarantineDetails.selectedEntry.newPath);
        intent.putExtra("Category", 4);
        intent.putExtra("FromQuarantin", true);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DateFormatter.logException(e);
        }
    }
}

/*
 * Opens the send screen for the quarantined copy of the entry. FileName carries newPath, and the
 * extras also carry category 4 and a flag saying the file comes from quarantine.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.content.Intent;
import android.view.View;

import com.cyrovik.antivirus.lib.activities.VirusSendToCyroVikActivity;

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
        final Intent intent = new Intent(activity, VirusSendToCyroVikActivity.class);
        intent.putExtra("FileName", QuarantineDetails.selectedEntry.newPath);
        intent.putExtra("Category", 4);
        intent.putExtra("FromQuarantin", true);
        activity.startActivity(intent);
    }
}

/*
 * Saves StatisticStorage off the main thread, logging an IOException and going on. On the main
 * thread it then finds the fragment tagged "stat" and refreshes it, so the refresh happens even
 * when the save failed.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.Activity;
import android.os.AsyncTask;

import com.cyrovik.antivirus.lib.statistic.StatisticStorage;

import java.io.IOException;

import unnamed.DateFormatter;

/**
 * Writes the pending scan counts, then shows the statistics tab anew.
 */
public class StatisticReloaderTask extends AsyncTask<Void, Void, Void> {

    private final Activity activity;

    public StatisticReloaderTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            StatisticStorage.save();
        } catch (IOException e) {
            DateFormatter.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        final StatisticPartFor3_0 statistics = (StatisticPartFor3_0) activity.getFragmentManager().findFragmentByTag("stat");
        // The refresh is skipped when no fragment has that tag or the fragment is not currently
        // added.
        if (statistics != null && statistics.isAdded()) {
            statistics.refresh();
        }
    }
}

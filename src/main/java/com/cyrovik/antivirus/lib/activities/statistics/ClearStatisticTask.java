/*
 * Empties the statistics with StatisticStorage.clear off the main thread. An IOException is logged
 * and turned into false. Back on the main thread the list is always rebuilt with a new
 * StatisticListAdapter, which reads the data again, and the toast appears only on success.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.ListActivity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.statistic.StatisticStorage;

import java.io.IOException;

import unnamed.DateFormatter;

/**
 * Clears the statistics off the main thread, then shows the emptied list.
 */
public class ClearStatisticTask extends AsyncTask<Void, Void, Boolean> {

    private final ListActivity activity;

    public ClearStatisticTask(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            StatisticStorage.clear();
            return true;
        } catch (IOException e) {
            DateFormatter.logException(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean cleared) {
        // The list is rebuilt even after a failure, so it shows whatever data remains.
        activity.setListAdapter(new StatisticListAdapter(activity, activity));
        if (cleared) {
            Toast.makeText(activity, R.string.statistic_cleared, Toast.LENGTH_LONG).show();
        }
    }
}

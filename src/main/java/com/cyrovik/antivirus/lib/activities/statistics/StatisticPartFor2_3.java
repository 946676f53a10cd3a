/*
 * Shows the statistics list through a StatisticListAdapter, which is rebuilt each time the screen
 * resumes. Its options menu either clears the general statistics and the log through
 * StatisticStorage, or starts a ClearStatisticTask. When clearing throws, the failure is only
 * logged, and the list refresh and toast are skipped.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.ListActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.statistic.StatisticStorage;

import java.io.FileNotFoundException;
import java.io.IOException;

public class StatisticPartFor2_3 extends ListActivity {

    @Override
    protected void onResume() {
        // A fresh adapter on every resume makes statistics changed while the screen was hidden
        // show up when it returns.
        refreshList();
        super.onResume();
    }

    private void refreshList() {
        setListAdapter(new StatisticListAdapter(this, this));
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.statistic, menu);
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear_statistic) {
            try {
                // General statistics are cleared before the log, so if clearGeneral throws, the
                // log stays as it was.
                StatisticStorage.clearGeneral();
                StatisticStorage.clearLog();
                refreshList();
                Toast.makeText(this, R.string.statistic_cleared, Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                Log.i("AntivirusLib", "StatisticActivity: clear statistic" + e.getMessage());
            } catch (IOException e) {
                Log.i("AntivirusLib", "StatisticActivity: clear statistic" + e.getMessage());
            }
        } else if (item.getItemId() == R.id.statistic_task) {
            new ClearStatisticTask(this).execute();
        }
        // False is returned for every item, including handled ones, which lets normal menu
        // processing continue.
        return false;
    }
}

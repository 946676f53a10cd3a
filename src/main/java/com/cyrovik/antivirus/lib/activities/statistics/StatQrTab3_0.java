/*
 * Builds the statistics screen with action-bar navigation tabs, each driven by a TabListener given
 * a tag and a content class. The selected tab comes from saved state when present, otherwise from
 * the "StatQrTab" extra, and onSaveInstanceState stores it under "tab". The options menu offers
 * three actions. It can show a quarantine-size dialog whose message is rebuilt on each showing. It
 * can clear and save the statistics, then start EmptyActivity and show a toast. It can also run a
 * StatisticReloaderTask.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.tallevik.ActionBarActivity;
import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.activities.EmptyActivity;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;
import com.cyrovik.antivirus.lib.statistic.StatisticStorage;
import com.cyrovik.antivirus.lib.util.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class StatQrTab3_0 extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate.
        setContentView(R.layout.statistic);
        super.onCreate(savedInstanceState);
        // The title is blanked; the tabs carry the labels.
        setTitle("");

        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        final ActionBar.TabListener tabListener = new TabListener(this, "stat",
                StatisticPartFor3_0.class);
        final ActionBar.Tab statTab = actionBar.newTab()
                .setText(R.string.statistics_tab)
                .setTabListener(tabListener);
        actionBar.addTab(statTab);

        final ActionBar.TabListener tabListener2 = new TabListener(this, "qr",
                QuarantinePartFor3_0.class);
        final ActionBar.Tab qrTab = actionBar.newTab()
                .setText(R.string.quarantine_tab)
                .setTabListener(tabListener2);
        actionBar.addTab(qrTab);
        
        // Saved state takes precedence. For example, after a rotation on the quarantine tab, index
        // 1 is restored from "tab" rather than read from the extra again.
        if (savedInstanceState != null) {
            actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
        }
        else {
            actionBar.setSelectedNavigationItem(getIntent().getExtras().getInt("StatQrTab"));
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current tab index for the restore in onCreate.
        outState.putInt("tab", getActionBar().getSelectedNavigationIndex());
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.statistic_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_quarantine_size) {
            showDialog(0);
        }
        else if (item.getItemId() == R.id.menu_clear_statistic)
        {
            // Clear runs before save, so the stored statistics are emptied. If save throws, the
            // error is logged, and EmptyActivity and the toast are skipped.
            try {
                StatisticStorage.clear();
                StatisticStorage.save();
                Intent intent = new Intent(this, EmptyActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts EmptyActivity as a new task, and the extra below
                // is passed as false.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("OnlyIfCyroVikStarted", false);
                this.startActivity(intent);
                Toast.makeText(this, R.string.statistic_cleared, Toast.LENGTH_LONG).show();
            }
            catch (FileNotFoundException fExp) {
                Log.i("Antivirus", "StatisticActivity: clear statistic"
                        + fExp.getMessage());
            }
            catch (IOException ioExp) {
                Log.i("Antivirus", "StatisticActivity: clear statistic"
                        + ioExp.getMessage());
            }
        } else if (item.getItemId() == R.id.menu_reload) {
            // The reload runs as an AsyncTask, so this menu call returns without waiting for it.
            new StatisticReloaderTask(this).execute();
        }
        
        // Every item, handled or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {       
        AlertDialog dialog = null;
        switch (id) {
            case 0: {
                // An empty message is set at build time so onPrepareDialog can replace it.
                dialog = new AlertDialog.Builder(StatQrTab3_0.this).setIcon(
                        R.drawable.quarantine_size_icon).setTitle(
                        R.string.quarantine_size_title).setMessage("").setPositiveButton(
                        android.R.string.ok, new StatQrSizeOkListener(this)).create();
            } break;
        }
        return dialog;
    }
    
    /**
     * Recomputed before every showing: the formatted quarantine size and the free space on
     * external storage.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog){
        switch(id){
            case 0: {
                String quarantineSize = Utils
                        .formatSize(QuarantineManager.getSize());

                StatFs fs = new StatFs(Environment
                        .getExternalStorageDirectory().getPath());
                // The long casts keep the product from overflowing; 4096 × 1,000,000 blocks is
                // about 4.1 billion bytes, more than an int holds.
                String freeSpaceSize = Utils
                        .formatSize(((long) fs.getBlockSize() * (long) fs
                                .getAvailableBlocks()));
                String message = String.format(
                        getString(R.string.quarantine_size_info), freeSpaceSize,
                        quarantineSize);
                ((AlertDialog) dialog).setMessage(message);
            } break;
        }
    }

}

/*
 * Custom scan screen whose Up button works through the ScanFilesFragment in its layout. Its Scan
 * button passes the selected files of fileScanManager to the app's scanner as custom paths, starts
 * a custom scan, opens MainActivity on its scanning fragment and closes. onSelectionChanged
 * enables Scan only while something is selected. It runs once in onCreate, so an empty selection
 * starts with Scan disabled.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrovik.antivirus.lib.Ids;
import com.cyrovik.antivirus.lib.Layouts;
import com.cyrovik.antivirus.lib.scan.FileScanManager;
import com.cyrovik.providers.StatisticManager;
import com.cyrovik.ui.main.MainActivity;

import unnamed.AppComponents;
import unnamed.BaseNavigationActivity;

/**
 * The custom scan of the 3.0 screens: the folder tree beside the files of the folder chosen, each
 * with a check box; Scan checks what is selected. Started with the extra "fpath".
 */
public class ScanerCustomActivity3_0 extends Activity {

    /**
     * One selection for the whole screen; the files it holds are exactly what Scan sends.
     */
    public final FileScanManager fileScanManager = new FileScanManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.scanerCustom3_0);
        // The cast assumes the layout places a ScanFilesFragment under Ids.scanFilesFragment.
        findViewById(Ids.upButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ScanFilesFragment) getFragmentManager().findFragmentById(Ids.scanFilesFragment)).navigateUp();
            }
        });
        findViewById(Ids.scanButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paths are set before startScan, so the custom scan covers the current
                // selection.
                AppComponents.getInstance().getScanner().setCustomPaths(fileScanManager.getSelectedFiles());
                AppComponents.getInstance().getScanner().startScan(StatisticManager.ScanType.CUSTOM);
                startActivity(new Intent(ScanerCustomActivity3_0.this, MainActivity.class)
                        .putExtra(BaseNavigationActivity.EXTRA_FRAGMENT_TAG, "ScanningFragment"));
                // Finishing means Back from the main screen does not return to this screen.
                finish();
            }
        });
        // Sets the initial state of the Scan button from the selection, which starts empty.
        onSelectionChanged();
    }

    /**
     * Scan is offered once something is selected.
     */
    public void onSelectionChanged() {
        // Reads the selection again on every call, so the button follows every change reported
        // here.
        findViewById(Ids.scanButton).setEnabled(!fileScanManager.getSelectedFiles().isEmpty());
    }

    /**
     * Entering a fully selected folder stores its entries one by one, so the selection is shown anew.
     */
    public void onDirectoryChanged() {
        // The only effect is to refresh the Scan button from the selection as it now stands.
        onSelectionChanged();
    }
}

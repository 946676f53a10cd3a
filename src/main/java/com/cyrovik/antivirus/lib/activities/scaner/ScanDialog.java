/*
 * Confirmation dialog for one type of scan. Its positive button starts a scan of that type through
 * the app's scanner, sends empty message 0 to the given handler, and opens MainActivity on its
 * scanning fragment. Its negative button only closes the dialog. A custom scan takes its folder
 * from the static scanTarget, which setScanTarget must fill before Scan is pressed.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.providers.StatisticManager.ScanType;
import com.cyrovik.ui.main.MainActivity;

import java.io.File;
import java.util.Collections;

import unnamed.AppComponents;
import unnamed.BaseNavigationActivity;

/**
 * Confirms a scan of the older screens: Scan starts it (a custom scan checks the target folder),
 * tells the handler and shows its progress on the main screen.
 */
public class ScanDialog extends AlertDialog {

    /**
     * This field is shared by all instances and read when the button is clicked, not when the
     * dialog is built. The latest setScanTarget call therefore wins.
     */
    private static File scanTarget;

    public static void setScanTarget(File target) {
        scanTarget = target;
    }

    public ScanDialog(final Context context, final Handler handler, final ScanType type, String title, String description) {
        super(context);
        setTitle(title);
        setMessage(description);
        setButton(BUTTON_POSITIVE, context.getString(R.string.scanner_scan), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == ScanType.CUSTOM) {
                    // The custom paths are set before startScan, so a custom scan covers exactly
                    // this one folder.
                    AppComponents.getInstance().getScanner().setCustomPaths(Collections.singleton(scanTarget));
                }
                AppComponents.getInstance().getScanner().startScan(type);
                // Message 0 tells the handler that a scan started. ScanHandler, for example,
                // reacts to any message by redrawing the scan list.
                handler.sendEmptyMessage(0);
                // The fragment tag extra makes MainActivity show the scanning progress.
                context.startActivity(new Intent(context, MainActivity.class)
                        .putExtra(BaseNavigationActivity.EXTRA_FRAGMENT_TAG, "ScanningFragment"));
            }
        });
        // With a null listener, Cancel only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.scanner_cancel), (OnClickListener) null);
    }
}

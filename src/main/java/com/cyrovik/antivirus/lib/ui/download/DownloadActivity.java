/*
 * Creates its dialog in onCreate only on a fresh start; after recreation the fragment manager
 * restores the dialog under DIALOG_TAG, where getDownloadDialog finds it. When the dialog asks,
 * getDataSource builds a new task through the subclass and wires the task's callbacks to the
 * dialog. onTaskFinished reads the dialog's final state on the UI thread and routes it to
 * onResult, onFailure or onCancel, which subclasses override.
 */
package com.cyrovik.antivirus.lib.ui.download;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AccountHelper;
import unnamed.DialogCallbacks;
import unnamed.DownloadTask;

/**
 * A screen that runs one task under a DownloadDialog. The dialog asks for the task (getDataSource)
 * when it starts; the task reports to the dialog. When the task ends the screen hears it: a
 * result or a cancel closes the screen, an error stays shown until the user dismisses it.
 */
public abstract class DownloadActivity extends AppCompatActivity implements DownloadDialog.DataSourceProvider {

    public static final String DIALOG_TAG = "download_dialog";

    public abstract DownloadTask createTask();

    /**
     * The progress dialog's title and message.
     */
    public DownloadDialog.DialogData createDialogData() {
        return new DownloadDialog.DialogData();
    }

    /**
     * A subclass may override either createDialogData or getDialogData; by default both return a
     * new, empty DialogData.
     */
    public DownloadDialog.DialogData getDialogData() {
        return createDialogData();
    }

    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The same title and message in every state; an error shows its own message.
            final DownloadDialog.DialogData data = getDialogData();
            final DownloadDialog dialog = DownloadDialog.newInstance(data, data, data, data);
            // Set on the fragment before show, so back and outside touches follow isCancelable for
            // the dialog's whole life.
            dialog.setCancelable(isCancelable());
            dialog.show(getSupportFragmentManager(), DIALOG_TAG);
        }
    }

    public DownloadDialog getDownloadDialog() {
        return (DownloadDialog) getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
    }

    /**
     * Where the task reports: the dialog.
     */
    public DialogCallbacks getDownloadSource() {
        return getDownloadDialog();
    }

    /**
     * The account of the request, when the task sends one.
     */
    public String getAccount() {
        return AccountHelper.currentEmail();
    }

    @Override
    public DownloadTask getDataSource() {
        // Each call builds a new task, so every request from the dialog starts with a fresh one.
        final DownloadTask task = createTask();
        task.setCallbacks(getDownloadSource());
        return task;
    }

    @Override
    public void onTaskFinished() {
        // The task can finish on another thread, so the dialog's state is read on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DownloadDialog dialog = getDownloadDialog();
                switch (dialog.getState()) {
                    case FINISHED:
                        onResult(dialog.getResult());
                        break;
                    case ERROR:
                    // RESTART is treated as a failure and passes the dialog's stored error
                    // message.
                    case RESTART:
                        onFailure(dialog.errorMessage);
                        break;
                    case CANCELED:
                        onCancel();
                        break;
                    // Any other state closes the screen, as a result or a cancel would.
                    default:
                        finish();
                        break;
                }
            }
        });
    }

    public void onResult(String result) {
        finish();
    }

    /**
     * Empty by default, so after an error the screen stays open behind the dialog.
     */
    public void onFailure(String message) {
    }

    public void onCancel() {
        finish();
    }
}

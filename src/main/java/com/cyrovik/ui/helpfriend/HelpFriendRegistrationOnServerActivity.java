/*
 * Registers the current account's address on the server by running a ServerConnectManager task
 * inside DownloadActivity, with a registration-titled progress dialog. It reads no intent extras.
 */
package com.cyrovik.ui.helpfriend;

import android.os.Bundle;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.download.DownloadActivity;
import com.cyrovik.antivirus.lib.ui.download.DownloadDialog;
import com.cyrovik.serverconnect.ServerConnectManager;

import unnamed.AccountHelper;
import unnamed.DownloadTask;

public class HelpFriendRegistrationOnServerActivity extends DownloadActivity {

    public String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address is fixed from the current account here, and createTask reads this field, so
        // it must be set before the task is built.
        email = AccountHelper.currentEmail();
    }

    @Override
    public DownloadTask createTask() {
        ServerConnectManager manager = new ServerConnectManager();
        manager.account(getAccount());
        manager.register(email);
        return manager;
    }

    @Override
    public DownloadDialog.DialogData createDialogData() {
        return new DownloadDialog.DialogData(getString(R.string.registration_title),
                getString(R.string.virus_send_progress_dialog_message));
    }
}

/*
 * Asks the server to delete an account through a ServerConnectManager task run by
 * DownloadActivity, with a progress dialog that shows delete-account texts. The target address
 * comes from an optional "Email" extra, or else from the current account.
 */
package com.cyrovik.ui.helpfriend;

import android.os.Bundle;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.download.DownloadActivity;
import com.cyrovik.antivirus.lib.ui.download.DownloadDialog;
import com.cyrovik.serverconnect.ServerConnectManager;

import unnamed.AccountHelper;
import unnamed.DownloadTask;

public class HelpFriendDeleteAccountOnServerActivity extends DownloadActivity {

    public String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            email = getIntent().getExtras().getString("Email");
        }

        // This covers both a missing bundle and a bundle without "Email", and in either case the
        // current account's address is used.
        if (email == null) {
            email = AccountHelper.currentEmail();
        }
    }

    @Override
    public DownloadTask createTask() {
        ServerConnectManager manager = new ServerConnectManager();
        manager.account(getAccount());
        manager.deleteAccount(email);
        return manager;
    }

    @Override
    public DownloadDialog.DialogData createDialogData() {
        return new DownloadDialog.DialogData(getString(R.string.antitheft_progress_delete_account_title),
                getString(R.string.virus_send_progress_dialog_message));
    }
}

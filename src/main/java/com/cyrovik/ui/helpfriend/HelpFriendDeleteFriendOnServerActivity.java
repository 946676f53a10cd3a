/*
 * Removes a friend on the server. newIntent stores the friend and an address as extras, onCreate
 * reads them back, and createTask passes both to ServerConnectManager.deleteFriend on a manager
 * that also carries getAccount(). The dialog texts come from createDialogData.
 */
package com.cyrovik.ui.helpfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.download.DownloadActivity;
import com.cyrovik.antivirus.lib.ui.download.DownloadDialog;
import com.cyrovik.serverconnect.ServerConnectManager;
import com.cyrovik.settings.FriendInfo;

import unnamed.AccountHelper;
import unnamed.DownloadTask;

public class HelpFriendDeleteFriendOnServerActivity extends DownloadActivity {

    public FriendInfo friendInfo;
    public String email;

    public static Intent newIntent(Context context, FriendInfo friendInfo, String email) {
        Intent intent = new Intent(context, HelpFriendDeleteFriendOnServerActivity.class);
        // The friend is stored under "NewContactInfo", not the "NewFriendInfo" key used by the
        // confirm screen, and onCreate here reads the same "NewContactInfo" key.
        intent.putExtra("NewContactInfo", friendInfo);
        intent.putExtra("Email", email);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            friendInfo = (FriendInfo) getIntent().getExtras().getSerializable("NewContactInfo");
            email = getIntent().getExtras().getString("Email");
        }

        // Passing a null email to newIntent, or launching without extras, falls back to the
        // current account's address; friendInfo has no such fallback and stays null.
        if (email == null) {
            email = AccountHelper.currentEmail();
        }
    }

    @Override
    public DownloadTask createTask() {
        ServerConnectManager manager = new ServerConnectManager();
        manager.account(getAccount());
        manager.deleteFriend(email, friendInfo);
        return manager;
    }

    @Override
    public DownloadDialog.DialogData createDialogData() {
        return new DownloadDialog.DialogData(getString(R.string.antitheft_progress_delete_title),
                getString(R.string.virus_send_progress_dialog_message));
    }
}

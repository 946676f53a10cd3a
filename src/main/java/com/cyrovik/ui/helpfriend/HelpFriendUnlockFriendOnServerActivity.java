/*
 * Sends a command about a friend to the server. newIntent packs the friend, an address and a
 * command string as extras, onCreate restores them, and createTask passes all three to
 * ServerConnectManager.unlockFriend on a manager bound to getAccount(). It shares its dialog title
 * with the friend-request reply screen.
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

public class HelpFriendUnlockFriendOnServerActivity extends DownloadActivity {

    public FriendInfo friendInfo;
    public String email;
    public String command;

    /**
     * These keys mirror the reads in onCreate, and the command is passed through as given, so a
     * null command reaches the manager as null.
     */
    public static Intent newIntent(Context context, FriendInfo friendInfo, String email, String command) {
        Intent intent = new Intent(context, HelpFriendUnlockFriendOnServerActivity.class);
        intent.putExtra("NewContactInfo", friendInfo);
        intent.putExtra("Email", email);
        intent.putExtra("Command", command);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            friendInfo = (FriendInfo) getIntent().getExtras().getSerializable("NewContactInfo");
            email = getIntent().getExtras().getString("Email");
            command = getIntent().getExtras().getString("Command");
        }

        // Only the address falls back to the current account; friendInfo and command stay null
        // when their extras are absent.
        if (email == null) {
            email = AccountHelper.currentEmail();
        }
    }

    @Override
    public DownloadTask createTask() {
        ServerConnectManager manager = new ServerConnectManager();
        manager.account(getAccount());
        manager.unlockFriend(email, friendInfo, command);
        return manager;
    }


    @Override
    public DownloadDialog.DialogData createDialogData() {
        return new DownloadDialog.DialogData(getString(R.string.antitheft_progress_send_command_title),
                getString(R.string.virus_send_progress_dialog_message));
    }
}

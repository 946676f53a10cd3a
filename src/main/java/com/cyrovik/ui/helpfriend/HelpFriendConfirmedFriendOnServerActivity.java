/*
 * Sends the user's reply to a friend request through a ServerConnectManager task inside
 * DownloadActivity. newIntent packs the friend and the reply string into extras, and onCreate
 * unpacks them and takes the sender address from the current account. createTask hands all three
 * values to the manager, and createDialogData supplies the progress dialog texts.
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

public class HelpFriendConfirmedFriendOnServerActivity extends DownloadActivity {

    public FriendInfo friendInfo;
    public String email;
    public String friendAccept;

    /**
     * The extra keys written here must match the keys read in onCreate, or the fields stay null.
     */
    public static Intent newIntent(Context context, FriendInfo friendInfo, String friendAccept) {
        Intent intent = new Intent(context, HelpFriendConfirmedFriendOnServerActivity.class);
        intent.putExtra("NewFriendInfo", friendInfo);
        intent.putExtra("FriendAccept", friendAccept);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            friendInfo = (FriendInfo) getIntent().getExtras().getSerializable("NewFriendInfo");
            friendAccept = getIntent().getExtras().getString("FriendAccept");
        }
        // Unlike the sibling screens, this one reads no "Email" extra, so the address always comes
        // from the current account.
        email = AccountHelper.currentEmail();
    }

    @Override
    public DownloadTask createTask() {
        ServerConnectManager manager = new ServerConnectManager();
        manager.account(getAccount());
        manager.replyToAddFriend(email, friendInfo, friendAccept);
        return manager;
    }


    @Override
    public DownloadDialog.DialogData createDialogData() {
        return new DownloadDialog.DialogData(getString(R.string.antitheft_progress_send_command_title),
                getString(R.string.virus_send_progress_dialog_message));
    }
}

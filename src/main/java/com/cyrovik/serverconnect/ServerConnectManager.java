/*
 * Runs one friend-help server request per call as a background task. Each public method records
 * the request kind in state, stores its parameters in public fields and calls startTask. The
 * runnable built in the constructor reads state and those fields when it runs and passes them to
 * HelpFriendClient. Because the fields are shared between calls, their values at that moment
 * decide what is sent.
 */
package com.cyrovik.serverconnect;

import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.settings.FriendInfo;

import unnamed.AppLog;
import unnamed.DownloadTask;
import unnamed.HelpFriendClient;

public class ServerConnectManager extends DownloadTask {

    /**
     * Parameters are never cleared; each method overwrites only the ones its request uses, so the
     * rest keep values from earlier calls.
     */
    public String account;
    public String token;
    public String blockPassword;
    public String replyText;
    public FriendInfo friendInfo;

    /**
     * Built during field initialization with this manager passed in, before the constructor body
     * sets taskRunnable.
     */
    public HelpFriendClient serverClient = new HelpFriendClient(MyContext.getContext(), this);


    /**
     * Default request kind until a method sets another.
     */
    public ServerConnectState state = ServerConnectState.HELP_FRIEND_REGISTRATION_ON;


    public enum ServerConnectState {
        HELP_FRIEND_REGISTRATION_ON,
        HELP_FRIEND_REPLY_TO_ADD_FRIEND,
        HELP_FRIEND_DELETE_FRIEND,
        HELP_FRIEND_MULTIPLE_DELETE_FRIEND,
        HELP_FRIEND_DELETE_ACCOUNT,
        HELP_FRIEND_UNLOCK_FRIEND,
        HELP_FRIEND_REFRESH_TOKEN
    }


    public void register (String account){
        this.state = ServerConnectState.HELP_FRIEND_REGISTRATION_ON;
        this.account = account;

        startTask();
    }

    public void replyToAddFriend(String account, FriendInfo friendInfo, String replyText) {
        this.state = ServerConnectState.HELP_FRIEND_REPLY_TO_ADD_FRIEND;
        this.account = account;
        this.friendInfo = friendInfo;
        this.replyText = replyText;

        startTask();
    }

    public void unlockFriend(String account, FriendInfo friendInfo, String password) {
        this.state = ServerConnectState.HELP_FRIEND_UNLOCK_FRIEND;
        this.account = account;
        this.friendInfo = friendInfo;
        this.blockPassword = password;

        startTask();
    }

    public void deleteAccount(String account) {
        this.state = ServerConnectState.HELP_FRIEND_DELETE_ACCOUNT;
        this.account = account;
        startTask();
    }

    public void deleteFriend(String account, FriendInfo friendInfo) {
        this.state = ServerConnectState.HELP_FRIEND_DELETE_FRIEND;
        this.account = account;
        this.friendInfo = friendInfo;
        startTask();
    }

    public void refreshToken(String account, String _token) {
        this.state = ServerConnectState.HELP_FRIEND_REFRESH_TOKEN;
        this.account = account;
        this.token = _token;
        startTask();
    }

    public ServerConnectManager() {
        // Запрос к серверу выбирается по текущему состоянию
        taskRunnable = () -> {
            // State and fields are read at run time, so if another method overwrites them before
            // the runnable executes, that later request is what gets sent.
            switch (state) {
                case HELP_FRIEND_REGISTRATION_ON:
                    // A null account only logs, so no registration request is made.
                    if (account != null){
                        serverClient.register(account);
                    } else {
                        AppLog.log("ExampleAv_777 " + account);
                    }
                    break;
                case HELP_FRIEND_REPLY_TO_ADD_FRIEND:
                    // The friend cases dereference friendInfo, so the methods that set it must
                    // have received a non-null value.
                    serverClient.replyToAddFriend(account, friendInfo.email, friendInfo.serverId, friendInfo.IMEI, replyText);
                    break;
                case HELP_FRIEND_DELETE_FRIEND:
                    serverClient.deleteFriend(account, friendInfo.serverId, friendInfo.email);
                    break;
                case HELP_FRIEND_MULTIPLE_DELETE_FRIEND:
                    serverClient.deleteMultipleFriends(account, friendInfo.serverId, friendInfo.email);
                    break;
                case HELP_FRIEND_DELETE_ACCOUNT:
                    // Account deletion uses only account; any friendInfo left from an earlier call
                    // is ignored.
                    serverClient.deleteAccount(account);
                    break;
                case HELP_FRIEND_UNLOCK_FRIEND:
                    serverClient.unlockFriend(account, friendInfo.serverId, friendInfo.email, friendInfo.IMEI, blockPassword);
                    break;
                case HELP_FRIEND_REFRESH_TOKEN:
                    serverClient.refreshToken(account, token);
                    break;
            }
        };
    }
}

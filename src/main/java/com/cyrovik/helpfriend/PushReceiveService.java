/*
 * Handles Firebase Cloud Messaging callbacks for the friend-help feature. A non-null new push
 * token is always saved to AppSettings. When the user is logged in, the token is also sent to the
 * server through a FriendNotifier, either as a token refresh or as a full registration. An
 * incoming message is shown as a notification when it carries one, and its data map is passed to
 * Device.applyFriendEvent when that map is non-empty. FriendNotifier wraps a ServerConnectManager
 * and only logs its error and warning callbacks.
 */
package com.cyrovik.helpfriend;

import android.content.Context;

import com.cyrovik.serverconnect.ServerConnectManager;
import com.cyrovik.settings.AppSettings;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.AppComponents;
import unnamed.AppLog;
import unnamed.Device;
import unnamed.DialogCallbacks;
import unnamed.NotificationData;

public class PushReceiveService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        if (token == null) {
            AppLog.log("CyroVik_833");
            return;
        }
        // When the user is logged out, the token is only stored, and no server call is made.
        if (!AppComponents.get().settings().isLoggedIn()) {
            AppSettings.instance().setPushToken(token);
            return;
        }
        // The stored token is checked before it is overwritten. A non-empty previous token leads
        // to refreshToken with the new token, and an empty one leads to register with the current
        // account.
        if (!AppSettings.instance().getPushToken().equals("")) {
            AppSettings.instance().setPushToken(token);
            new FriendNotifier(getBaseContext()).registerToken(token);
        } else {
            AppSettings.instance().setPushToken(token);
            new FriendNotifier(getBaseContext()).sendCurrentSettings();
        }
    }

    public final void showNotification(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            AppComponents.get().notifier().show(new NotificationData(
                                              notification.getTitle(),
                                              notification.getBody(),
                                              notification.getTag()
                                      ),
                                      message.getData());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message == null) {
            AppLog.log("CyroVik_830");
            return;
        }
        try {
            // showNotification runs first, so if it throws, handleAttachments is skipped for this
            // message.
            showNotification(message);
            handleAttachments(message);
        } catch (Exception ex) {
            AppLog.log("CyroVik_935");
        }
    }

    public final void handleAttachments(RemoteMessage message) {
        if (message.getData() == null) {
            AppLog.log("CyroVik_831");
            return;
        }
        // An empty data map is ignored. Failures inside Device.applyFriendEvent are logged with
        // their message.
        if (message.getData().size() > 0) {
            AppLog.log("CyroVik_778");
            try {
                Device.applyFriendEvent(message.getData());
            } catch (Exception ex) {
                AppLog.log("CyroVik_829 " + ex.getMessage());
            }
        }
    }


    public static class FriendNotifier implements DialogCallbacks {

        public ServerConnectManager connection;
        public String token;

        // Контекст не используется.
        public FriendNotifier(Context context) {
            connection = new ServerConnectManager();
            // Registering this object as the callback target routes server errors and warnings to
            // onError and onWarning, which only log them.
            connection.setCallbacks(this);
        }

        public void sendCurrentSettings() {
            connection.register(AppComponents.get().settings().account());
        }

        public void registerToken(String t) {
            token = t;
            connection.refreshToken(AppComponents.get().settings().account(), token);
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onResult(String result) {
        }

        @Override
        public void onError(String reason) {
            AppLog.log("CyroVik_789 " + reason);
        }

        @Override
        public void onWarning(String reason, int action) {
            AppLog.log("CyroVik_790 " + reason);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinish() {
        }
    }
}

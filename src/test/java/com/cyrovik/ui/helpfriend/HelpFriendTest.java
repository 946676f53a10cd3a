/*
 * Runs the help-a-friend flow end to end against a LocalServer with HelpFriendRoutes installed,
 * with the app's server_url preference pointed at it before each test. Other devices are played by
 * plain HTTP posts to that server. Pushes arrive either by calling PushReceiveService directly or
 * by broadcasting the raw message that the messaging receiver takes. Screens are driven through
 * run, which pumps the main looper while a screen's download dialog is still running. Results are
 * read from three places: the server's recorded friend state and token, AppSettings, and the
 * profile row that MainActivity shows.
 */
package com.cyrovik.ui.helpfriend;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.dialogs.TaskDialogBase;
import com.cyrovik.antivirus.lib.ui.download.DownloadActivity;
import com.cyrovik.helpfriend.PushReceiveService;
import com.cyrovik.settings.AppSettings;
import com.cyrovik.settings.FriendInfo;
import com.cyrovik.stubs.server.HelpFriendRoutes;
import com.cyrovik.stubs.server.LocalServer;
import com.cyrovik.ui.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpFriendTest {

    private static final String ME = "me@example.org";
    private static final String FRIEND = "friend@example.org";
    private static final String OTHER = "other@example.org";

    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private HelpFriendRoutes routes;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, and the temp directory gives each test its own server
        // storage. Routes are installed before start, and the URL is read only after start.
        server = new LocalServer(0, Files.createTempDirectory("helpfriend").toFile());
        routes = HelpFriendRoutes.install(server);
        server.start();
        LocalServer.trustLocalServer();
        setServer(server.getUrl());
    }

    @After
    public void stopServer() {
        // In the server-down test the server has already been stopped, so this is its second stop.
        server.stop();
    }

    private void setServer(String url) {
        // commit writes synchronously, unlike apply, so the next screen already reads the new URL.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", url).commit();
    }

    /**
     * Another device's request to the server.
     */
    private void post(String request, String form) throws Exception {
        // The request goes straight to /helpfriend/<request> as another device's would; only the
        // server's state changes, and the app sees nothing until a push.
        final HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + "/helpfriend/" + request).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test here, so a setup step cannot fail unnoticed.
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * Runs the screen until its request is answered (bounded).
     */
    private <T extends DownloadActivity> T run(Class<T> screen, Intent intent) throws Exception {
        // setup takes the screen through create, start and resume, which sends its request.
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Polls at most 500 times with a 20 ms sleep each, about ten seconds, and stops as soon as
        // the screen finishes or its dialog leaves RUNNING. The sleep gives work off the main
        // thread time to progress between idles.
        for (int i = 0; i < 500 && !activity.isFinishing()
                && activity.getDownloadDialog().getState() == TaskDialogBase.TaskState.RUNNING; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the finished request posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void register() throws Exception {
        AppSettings.instance().setAccount(ME);
        // The registration screen must finish for registration to count as done here.
        assertTrue(run(HelpFriendRegistrationOnServerActivity.class, new Intent(context, HelpFriendRegistrationOnServerActivity.class)).isFinishing());
    }

    /**
     * The friend registers and asks; the server's push reaches this device.
     */
    private void friendAsks() throws Exception {
        // The friend's registration and request reach the server first, so the later accept and
        // delete find the pair there.
        post("register", "account=" + FRIEND);
        post("request", "account=" + FRIEND + "&friend=" + ME);
        final Bundle push = new Bundle();
        push.putString("event", "friend_request");
        push.putString("userId", "2");
        push.putString("userAccount", FRIEND);
        // Calls onMessageReceived with a RemoteMessage built from a Bundle, bypassing the
        // broadcast path that the last test covers.
        Robolectric.setupService(PushReceiveService.class).onMessageReceived(new RemoteMessage(push));
    }

    private String profileText() {
        // Opens MainActivity on the friend's profile page with the same extras a notification
        // carries. A missing row yields null, which means the friend is not shown.
        final Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)
                .putExtra("fragment_tag", "HelpFriendProfileFragment").putExtra("friend_email", FRIEND)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView row = main.findViewById(R.id.help_friend_row_text);
        return row == null ? null : row.getText().toString();
    }

    @Test
    public void registeredAccountConfirmsAFriendRequestAndShowsTheFriend() throws Exception {
        register();
        assertTrue(AppSettings.instance().isLoggedIn());
        friendAsks();
        // Before it is accepted, the row shows the pending request.
        assertEquals(FRIEND + " (asks to be your friend)", profileText());

        final FriendInfo friend = AppSettings.instance().findFriend(FRIEND);
        // Accepting must mark the pair CONFIRMED on the server in both directions, and the row
        // must then show the friend.
        run(HelpFriendConfirmedFriendOnServerActivity.class, HelpFriendConfirmedFriendOnServerActivity.newIntent(context, friend, "accept"));
        assertEquals(HelpFriendRoutes.CONFIRMED, routes.friendState(ME, FRIEND));
        assertEquals(HelpFriendRoutes.CONFIRMED, routes.friendState(FRIEND, ME));
        assertEquals(FRIEND + " (friend)", profileText());
    }

    @Test
    public void deletedFriendLeavesServerAndApp() throws Exception {
        register();
        friendAsks();
        // The friend is accepted first, so the delete acts on a confirmed friendship.
        run(HelpFriendConfirmedFriendOnServerActivity.class, HelpFriendConfirmedFriendOnServerActivity.newIntent(context, AppSettings.instance().findFriend(FRIEND), "accept"));

        // The delete must leave the server state DELETED, drop the friend from AppSettings and
        // leave no profile row.
        run(HelpFriendDeleteFriendOnServerActivity.class, HelpFriendDeleteFriendOnServerActivity.newIntent(context, AppSettings.instance().findFriend(FRIEND), null));
        assertEquals(HelpFriendRoutes.DELETED, routes.friendState(ME, FRIEND));
        assertNull(AppSettings.instance().findFriend(FRIEND));
        assertNull(profileText());
    }

    @Test
    public void requestWhileTheServerIsDownShowsTheError() throws Exception {
        // The server is stopped before the screen runs, so its request fails. The screen must stay
        // open with its dialog in ERROR showing the server error text, and the account must stay
        // logged out.
        server.stop();
        AppSettings.instance().setAccount(ME);
        final HelpFriendRegistrationOnServerActivity activity = run(HelpFriendRegistrationOnServerActivity.class,
                new Intent(context, HelpFriendRegistrationOnServerActivity.class));
        assertEquals(TaskDialogBase.TaskState.ERROR, activity.getDownloadDialog().getState());
        assertEquals(context.getString(R.string.help_friend_server_error), activity.getDownloadDialog().messageView.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(AppSettings.instance().isLoggedIn());
    }

    private void newToken(String token) throws Exception {
        // Each token goes to a fresh service instance. The loop waits up to 250 × 20 ms for the
        // server to hold it for ME, and then both the server and AppSettings must have it.
        Robolectric.setupService(PushReceiveService.class).onNewToken(token);
        for (int i = 0; i < 250 && !token.equals(routes.token(ME)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(token, routes.token(ME));
        assertEquals(token, AppSettings.instance().getPushToken());
    }

    @Test
    public void newTokenWhileLoggedInReachesTheAccountOnTheServer() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        register();
        newToken("first");
        // The second token must replace the first for the same account, and the stored account
        // must be unchanged afterwards.
        newToken("new");
        assertEquals(ME, AppSettings.instance().account());
    }

    /**
     * A friend request as the push service sends it: the broadcast that Firebase's receiver takes.
     */
    private void pushRequest(String friend) {
        // The gcm.n. keys carry the notification's title, tag and body, and the rest ride as data,
        // including the page and friend a tap opens. The tag is the friend's address, so the two
        // requests post two notifications rather than one replacing the other.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Help a friend").putExtra("gcm.n.tag", friend)
                .putExtra("gcm.n.body", friend + " asks to be your friend").putExtra("event", "friend_request")
                .putExtra("userAccount", friend).putExtra("fragment_tag", "HelpFriendProfileFragment").putExtra("friend_email", friend));
    }

    @Test
    public void pushBroadcastReachesTheFriendsAndEachNotificationOpensItsFriend() throws Exception {
        // The host binds the messaging service when Firebase's receiver hands the push on.
        final Intent bind = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Robolectric binds no service by itself. This maps the MESSAGING_EVENT bind to the binder
        // from onBind, so a message handed on by the receiver reaches PushReceiveService.
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, PushReceiveService.class), Robolectric.setupService(PushReceiveService.class).onBind(bind));
        pushRequest(FRIEND);
        pushRequest(OTHER);

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 250 × 20 ms for both notifications to be posted.
        for (int i = 0; i < 250 && shadowOf(manager).getAllNotifications().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The request alone must store the friend as unconfirmed.
        assertEquals(FriendInfo.FriendStatusType.STATUS_UNCONFIRMED, AppSettings.instance().findFriend(FRIEND).statusType);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Each notification's content intent must name the friend it was for, and its text
            // must name that same friend, so the two do not share one intent.
            final String friend = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("friend_email");
            assertEquals(friend + " asks to be your friend", notification.extras.getString("android.text"));
        }
    }
}

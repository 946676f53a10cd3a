/*
 * Keeps two kinds of help-a-friend data: the account and login flag as default shared preferences,
 * and a HiddenSettings object serialized into one private file. Every hidden-settings call reads
 * that file anew, changes the object and writes it back whole; the synchronized methods keep these
 * read-change-write rounds from interleaving within the process. An unreadable or missing file
 * behaves as a fresh HiddenSettings, and the next save replaces it.
 */
package com.cyrovik.settings;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.cyrovik.antivirus.lib.util.MyContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;

/**
 * The help-a-friend settings: the account (its e-mail, and whether the server registered it) in
 * the shared preferences, and the HiddenSettings (push token, block password, friends), which are
 * read from and written whole to a file of their own at each call.
 */
public class AppSettings {

    private static final String FILE_NAME = "hidden_settings";
    private static final String KEY_ACCOUNT = "help_friend_account";
    private static final String KEY_LOGGED_IN = "help_friend_logged_in";

    private static AppSettings instance;

    /**
     * Made lazily and synchronized, so all callers share one instance, whose lock guards the file.
     */
    public static synchronized AppSettings instance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyContext.getContext());
    }

    public String account() {
        // An unset account reads as an empty string, not null.
        return preferences().getString(KEY_ACCOUNT, "");
    }

    public void setAccount(String account) {
        // apply writes to disk in the background; readers see the new value at once.
        preferences().edit().putString(KEY_ACCOUNT, account).apply();
    }

    public boolean isLoggedIn() {
        return preferences().getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences().edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public synchronized String getPushToken() {
        return hidden().tokenFirebase;
    }

    public synchronized void setPushToken(String token) {
        final HiddenSettings hidden = hidden();
        hidden.tokenFirebase = token;
        save(hidden);
    }

    /**
     * A copy of the friends list; change it through putFriend and removeFriend.
     */
    public synchronized List<FriendInfo> friends() {
        return new ArrayList<>(hidden().friendInfoList);
    }

    public synchronized FriendInfo findFriend(String email) {
        return find(hidden(), email);
    }

    private static FriendInfo find(HiddenSettings hidden, String email) {
        for (FriendInfo friend : hidden.friendInfoList) {
            // Entries without an e-mail never match, so putFriend always appends a friend whose
            // e-mail is null.
            if (friend.email != null && friend.email.equals(email)) {
                return friend;
            }
        }
        return null;
    }

    /**
     * Adds the friend, or replaces the one with the same e-mail.
     */
    public synchronized void putFriend(FriendInfo friend) {
        final HiddenSettings hidden = hidden();
        final FriendInfo old = find(hidden, friend.email);
        if (old != null) {
            // Replaces in place, so the friend keeps its position in the list.
            hidden.friendInfoList.set(hidden.friendInfoList.indexOf(old), friend);
        } else {
            hidden.friendInfoList.add(friend);
        }
        save(hidden);
    }

    public synchronized void removeFriend(String email) {
        final HiddenSettings hidden = hidden();
        // The file is rewritten even when no friend has that e-mail.
        hidden.friendInfoList.remove(find(hidden, email));
        save(hidden);
    }

    /**
     * After the account is deleted: no account, no friends; the push token stays with the device.
     */
    public synchronized void logOut() {
        // The account and login flag are removed together, so a logged-out state never keeps the
        // old address.
        preferences().edit().remove(KEY_ACCOUNT).remove(KEY_LOGGED_IN).apply();
        final HiddenSettings hidden = hidden();
        hidden.friendInfoList.clear();
        save(hidden);
    }

    private File file() {
        return new File(MyContext.getContext().getFilesDir(), FILE_NAME);
    }

    private HiddenSettings hidden() {
        if (file().exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
                return (HiddenSettings) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                AppLog.error("Hidden settings unreadable: " + e);
            }
        }
        return new HiddenSettings();
    }

    private void save(HiddenSettings hidden) {
        // Overwrites the file whole; if writing fails the error is only logged and the caller's
        // change is lost.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(hidden);
        } catch (IOException e) {
            AppLog.error("Hidden settings not saved: " + e);
        }
    }
}

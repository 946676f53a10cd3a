/*
 * Gives the device's ANDROID_ID and turns a pushed help-a-friend data map into changes of the
 * friend list that AppSettings keeps. applyFriendEvent looks the friend up by account, then,
 * depending on the event, creates or refreshes it, changes its status, or removes it, and writes
 * the change back through putFriend or removeFriend.
 */
package unnamed;

import android.provider.Settings;

import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.helpfriend.HelpFriendMessage;
import com.cyrovik.settings.AppSettings;
import com.cyrovik.settings.FriendInfo;

import java.util.Map;

/**
 * This device: its id, and the friend events that the help-a-friend server pushes to it. A pushed
 * data map holds a HelpFriendMessage: "event", and the friend's "userId" (server id), "userIMEI"
 * and "userAccount" (e-mail).
 */
public class Device {

    public static final String EVENT_FRIEND_REQUEST = "friend_request";
    public static final String EVENT_FRIEND_BLOCKED = "friend_blocked";
    public static final String EVENT_FRIEND_UNLOCKED = "friend_unlocked";
    public static final String EVENT_FRIEND_DELETED = "friend_deleted";

    public static String id() {
        // The secure ANDROID_ID; from Android 8 on it differs per app signing key and per user.
        return Settings.Secure.getString(MyContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Applies the pushed friend event to the friends that the settings hold.
     */
    public static void applyFriendEvent(Map<String, String> data) {
        // Missing keys give null fields, because Map.get returns null for them.
        final HelpFriendMessage message = new HelpFriendMessage(data.get("event"), data.get("userId"),
                data.get("userIMEI"), data.get("userAccount"));
        final AppSettings settings = AppSettings.instance();
        // Looked up by account (e-mail) only, not by server id.
        FriendInfo friend = settings.findFriend(message.getUserAccount());
        // String.valueOf turns a null event into "null", which reaches the default branch instead
        // of throwing a NullPointerException in the switch.
        switch (String.valueOf(message.getEvent())) {
            case EVENT_FRIEND_REQUEST:
                // An unknown account gets a new entry named after the account; a known friend
                // keeps its name and only gets the new ids.
                if (friend == null) {
                    friend = new FriendInfo();
                    friend.contactName = message.getUserAccount();
                    friend.email = message.getUserAccount();
                }
                friend.serverId = message.getUserId();
                friend.IMEI = message.getUserImei();
                // A request, whether new or repeated, always leaves the friend unconfirmed, even
                // one that was confirmed or blocked before.
                friend.statusType = FriendInfo.FriendStatusType.STATUS_UNCONFIRMED;
                settings.putFriend(friend);
                break;
            case EVENT_FRIEND_BLOCKED:
            case EVENT_FRIEND_UNLOCKED:
                // Events for accounts that aren't in the list are dropped without a log line.
                if (friend != null) {
                    // Both events share this branch: blocked gives STATUS_BLOCKING, unlocked gives
                    // STATUS_CONFIRMED.
                    friend.statusType = EVENT_FRIEND_BLOCKED.equals(message.getEvent())
                            ? FriendInfo.FriendStatusType.STATUS_BLOCKING : FriendInfo.FriendStatusType.STATUS_CONFIRMED;
                    settings.putFriend(friend);
                }
                break;
            case EVENT_FRIEND_DELETED:
                settings.removeFriend(message.getUserAccount());
                break;
            default:
                AppLog.log("Unknown friend event " + message.getEvent());
                break;
        }
    }
}

package unnamed;

import androidx.fragment.app.Fragment;

import com.cyrovik.settings.FriendInfo;

/**
 * Creates the help-a-friend screen of a friend who blocked this device.
 */
public class ProfileBlockedFragments {

    public static Fragment createWithFriend(FriendInfo friend) {
        return new Fragment();
    }
}

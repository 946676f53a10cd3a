/*
 * Builds the help-a-friend profile screen. show() writes the account into the header text and
 * rebuilds the friend list, with one inflated row per friend and buttons chosen by that friend's
 * status. The accept, decline and delete buttons start the matching server activities. The unlock
 * button selects the friend on the host and navigates to the blocked-friend screen by tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.settings.AppSettings;
import com.cyrovik.settings.FriendInfo;
import com.cyrovik.ui.helpfriend.HelpFriendConfirmedFriendOnServerActivity;
import com.cyrovik.ui.helpfriend.HelpFriendDeleteFriendOnServerActivity;

/**
 * Creates the help-a-friend profile screen of the main screen.
 */
public class ProfileFragments {

    public static Fragment create() {
        return new ProfileFragment();
    }

    /**
     * The account and its friends, each with what can be done with it: a request is accepted or
     * declined, a friend deleted, a blocked friend unlocked. The friend named by the "email"
     * argument (a notification's) becomes the selected friend.
     */
    public static class ProfileFragment extends HelpFriendFragment {

        @Override
        protected void show(AppSettings settings) {
            text.setText(settings.account());
            // The list is cleared first, so each call rebuilds it instead of adding rows.
            list.removeAllViews();
            // The email comes from the arguments under BundleFactory.EMAIL. With no arguments or
            // no such key, no friend is selected here.
            final String email = getArguments() == null ? null : getArguments().getString(BundleFactory.EMAIL);
            for (final FriendInfo friend : settings.friends()) {
                // Every match is selected in turn, so if two friends share an email, the last one
                // stays selected.
                if (email != null && email.equals(friend.email)) {
                    host().setSelectedFriend(friend);
                }
                final View row = LayoutInflater.from(requireContext()).inflate(R.layout.help_friend_row, list, false);
                final Button action = row.findViewById(R.id.help_friend_row_action);
                final Button action2 = row.findViewById(R.id.help_friend_row_action2);
                final int status;
                // An unconfirmed friend gets two buttons and a blocking friend gets one. Every
                // other status gets a delete button, and the status label depends on whether it is
                // STATUS_DELETE.
                switch (friend.statusType) {
                    case STATUS_UNCONFIRMED:
                        status = R.string.help_friend_status_unconfirmed;
                        // Each lambda captures its own friend, so each row's buttons act on that
                        // row's entry.
                        setButton(action, R.string.help_friend_accept, v -> startActivity(HelpFriendConfirmedFriendOnServerActivity
                                .newIntent(requireContext(), friend, HelpFriendClient.REPLY_ACCEPT)));
                        setButton(action2, R.string.help_friend_decline, v -> startActivity(HelpFriendConfirmedFriendOnServerActivity
                                .newIntent(requireContext(), friend, HelpFriendClient.REPLY_DECLINE)));
                        break;
                    case STATUS_BLOCKING:
                        status = R.string.help_friend_status_blocking;
                        setButton(action, R.string.help_friend_unlock, v -> {
                            // The friend is selected first, as in the email match above. Then the
                            // blocked screen is opened by tag with null arguments.
                            host().setSelectedFriend(friend);
                            navigateTo("HelpFriendProfileBlockedFragment", null);
                        });
                        break;
                    default:
                        status = friend.statusType == FriendInfo.FriendStatusType.STATUS_DELETE
                                ? R.string.help_friend_status_delete : R.string.help_friend_status_confirmed;
                        setButton(action, R.string.help_friend_delete, v -> startActivity(HelpFriendDeleteFriendOnServerActivity
                                .newIntent(requireContext(), friend, null)));
                        break;
                }
                ((TextView) row.findViewById(R.id.help_friend_row_text)).setText(friend.email + " (" + getString(status) + ")");
                list.addView(row);
            }
            // After the loop the child count equals the number of friends, so an empty friend list
            // adds the hint under the account.
            if (list.getChildCount() == 0) {
                text.append("\n" + getString(R.string.help_friend_no_friends));
            }
        }
    }
}

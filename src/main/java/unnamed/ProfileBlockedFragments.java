/*
 * A factory and a screen for unlocking a blocked friend. createWithFriend stores the FriendInfo as
 * a Serializable argument. The overridden setArguments keeps that friend when the arguments are
 * replaced later. show() reads the friend back to fill HelpFriendFragment's text, input and
 * button.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.settings.AppSettings;
import com.cyrovik.settings.FriendInfo;
import com.cyrovik.ui.helpfriend.HelpFriendUnlockFriendOnServerActivity;

/**
 * Creates the help-a-friend screen of a friend who blocked this device.
 */
public class ProfileBlockedFragments {

    private static final String FRIEND = "friend";

    public static Fragment createWithFriend(FriendInfo friend) {
        final Fragment fragment = new ProfileBlockedFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable(FRIEND, friend);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A blocked friend: the password entered here unlocks the friend's phone. Without a friend
     * (no valid licence) it only says so.
     */
    public static class ProfileBlockedFragment extends HelpFriendFragment {

        /**
         * Arguments given later (the main screen's) keep the friend.
         */
        @Override
        public void setArguments(Bundle arguments) {
            // The friend is copied only when arguments were set before and the new Bundle is not
            // null. The caller's Bundle is changed in place. A friend that was stored as null is
            // copied as null.
            if (getArguments() != null && arguments != null) {
                arguments.putSerializable(FRIEND, getArguments().getSerializable(FRIEND));
            }
            super.setArguments(arguments);
        }

        @Override
        protected void show(AppSettings settings) {
            final FriendInfo friend = (FriendInfo) requireArguments().getSerializable(FRIEND);
            // Without a friend, only the message is set: the input is not made visible and no
            // button is set.
            if (friend == null) {
                text.setText(R.string.help_friend_blocked_unavailable);
                return;
            }
            text.setText(getString(R.string.help_friend_blocked_text, friend.email));
            input.setVisibility(View.VISIBLE);
            // The password is read when the button is tapped, not when the screen is shown, so the
            // latest typed text is sent.
            setButton(button, R.string.help_friend_unlock, v -> startActivity(HelpFriendUnlockFriendOnServerActivity
                    .newIntent(requireContext(), friend, null, input.getText().toString())));
        }
    }
}

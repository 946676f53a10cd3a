/*
 * Factory for the help-a-friend disable page. Its fragment fills the text and button that
 * HelpFriendFragment provides, choosing them by the login state in AppSettings.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.settings.AppSettings;
import com.cyrovik.ui.helpfriend.HelpFriendDeleteAccountOnServerActivity;

/**
 * Creates the help-a-friend disable screen of the main screen.
 */
public class DisableFragments {

    public static Fragment create() {
        return new DisableFragment();
    }

    /**
     * Disabling deletes the account on the server.
     */
    public static class DisableFragment extends HelpFriendFragment {

        @Override
        protected void show(AppSettings settings) {
            // Logged out, there is no server account, so the delete button gets a null listener.
            if (!settings.isLoggedIn()) {
                text.setText(R.string.help_friend_disabled);
                setButton(button, R.string.help_friend_delete_account, null);
                return;
            }
            text.setText(R.string.help_friend_disable_text);
            setButton(button, R.string.help_friend_delete_account,
                    v -> startActivity(new Intent(requireContext(), HelpFriendDeleteAccountOnServerActivity.class)));
        }
    }
}

/*
 * Factory for the help-a-friend root page. Its fragment fills HelpFriendFragment's text and two
 * buttons from the login state in AppSettings, and moves to other pages by their fragment names
 * through navigateTo.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.settings.AppSettings;

/**
 * Creates the help-a-friend enable screen of the main screen.
 */
public class EnableFragments {

    public static Fragment create() {
        return new EnableFragment();
    }

    /**
     * The page's root: what help a friend is, and the way to register, or, once registered, to
     * the profile and to disabling.
     */
    public static class EnableFragment extends HelpFriendFragment {

        @Override
        protected void show(AppSettings settings) {
            if (settings.isLoggedIn()) {
                // The enabled text takes the account as a format argument.
                text.setText(getString(R.string.help_friend_enabled, settings.account()));
                setButton(button, R.string.help_friend_profile, v -> navigateTo("HelpFriendProfileFragment", null));
                setButton(button2, R.string.help_friend_disable, v -> navigateTo("HelpFriendDisableFragment", null));
            } else {
                text.setText(R.string.help_friend_description);
                setButton(button, R.string.help_friend_enable, v -> navigateTo("HelpFriendRegistrationFragment", null));
                // While logged out, the disable button keeps its label but gets a null listener.
                setButton(button2, R.string.help_friend_disable, null);
            }
        }
    }
}

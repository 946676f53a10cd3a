/*
 * Supplies the help-a-friend registration fragment, which fills its views from AppSettings. A
 * logged-in user sees the account and a button to the profile screen. Anyone else gets an e-mail
 * field and a register button.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.settings.AppSettings;
import com.cyrovik.ui.helpfriend.HelpFriendRegistrationOnServerActivity;

/**
 * Creates the help-a-friend registration screen of the main screen.
 */
public class RegistrationFragments {

    public static Fragment create() {
        return new RegistrationFragment();
    }

    /**
     * Takes the e-mail and registers it on the server; once registered, leads to the profile.
     */
    public static class RegistrationFragment extends HelpFriendFragment {

        @Override
        protected void show(AppSettings settings) {
            // The logged-in branch hides the e-mail field and returns early, so the registration
            // button below is never set up for it.
            if (settings.isLoggedIn()) {
                text.setText(getString(R.string.help_friend_enabled, settings.account()));
                input.setVisibility(View.GONE);
                setButton(button, R.string.help_friend_profile, v -> navigateTo("HelpFriendProfileFragment", null));
                return;
            }
            text.setText(R.string.help_friend_registration_text);
            input.setVisibility(View.VISIBLE);
            // The field is prefilled from AccountHelper.currentEmail each time show runs.
            input.setText(AccountHelper.currentEmail());
            setButton(button, R.string.help_friend_register, v -> {
                final String email = input.getText().toString().trim();
                // Input that is blank after trimming, such as "  ", does nothing. Otherwise the
                // e-mail is saved to settings before the server registration activity is started.
                if (!email.isEmpty()) {
                    settings.setAccount(email);
                    startActivity(new Intent(requireContext(), HelpFriendRegistrationOnServerActivity.class));
                }
            });
        }
    }
}

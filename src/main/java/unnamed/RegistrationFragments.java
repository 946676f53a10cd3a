package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Creates the help-a-friend registration screen of the main screen.
 */
public class RegistrationFragments {

    public static Fragment create() {
        return new Fragment();
    }
}

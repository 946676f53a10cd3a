package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Creates the help-a-friend profile screen of the main screen.
 */
public class ProfileFragments {

    public static Fragment create() {
        return new Fragment();
    }
}

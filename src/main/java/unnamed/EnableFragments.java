package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Creates the help-a-friend enable screen of the main screen.
 */
public class EnableFragments {

    public static Fragment create() {
        return new Fragment();
    }
}

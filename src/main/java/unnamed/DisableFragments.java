package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Creates the help-a-friend disable screen of the main screen.
 */
public class DisableFragments {

    public static Fragment create() {
        return new Fragment();
    }
}

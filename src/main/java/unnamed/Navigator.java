package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Moves between the main screen's fragments.
 */
public interface Navigator {

    void navigateTo(String fragmentTag, int fragmentId, Bundle arguments, long delayMillis);

    void clearBackStackTo(String name);

    FragmentActivity getHost();
}

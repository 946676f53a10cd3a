/*
 * A contract that lets fragments switch the main screen's content, jump back in the back stack,
 * and reach the hosting activity, without depending on the activity class.
 */
package unnamed;

import android.os.Bundle;

/**
 * Moves between the main screen's fragments.
 */
public interface Navigator {

    void navigateTo(String fragmentTag, int fragmentId, Bundle arguments, long delayMillis);

    void clearBackStackTo(String name);

    /**
     * The activity that shows the fragments (Object, as Fragment.getHost() declares it).
     */
    Object getHost();
}

/*
 * Navigates the main screen by posting each fragment change to the main thread after the given
 * delay, then asking the activity to show it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The main screen's navigator: it shows fragments through the activity, after the given delay.
 */
public class MainNavigator implements Navigator {

    private final BaseNavigationActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainNavigator(BaseNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateTo(final String fragmentTag, final int fragmentId, final Bundle arguments, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity began finishing during the delay.
                if (!activity.isFinishing()) {
                    activity.showFragment(fragmentTag, fragmentId, arguments);
                }
            }
        }, delayMillis);
    }

    @Override
    public void clearBackStackTo(String name) {
        // Runs at once on the calling thread, which must be the main thread, and pops the named
        // entry too.
        activity.getSupportFragmentManager().popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public FragmentActivity getHost() {
        return activity;
    }
}

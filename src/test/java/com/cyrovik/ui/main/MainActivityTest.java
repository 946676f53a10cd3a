/*
 * Launches MainActivity under Robolectric and checks which page it shows. A plain start lands on
 * the scanner fragment. A fragment_tag extra picks the page both at launch and through a new
 * intent, and a recreated activity shows the page its bottom bar marks. launch idles the main
 * looper after setup, so posted fragment work is done before any assert.
 */
package com.cyrovik.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrovik.CyroVikApplication;
import com.cyrovik.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> launch(Intent intent) {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void appStartsOnTheScannerPageWithItsNavigation() {
        // Confirms that Robolectric built the app's own Application class, not a default one.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CyroVikApplication);
        final MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ScannerFragment"));
    }

    @Test
    public void fragmentTagSelectsItsPage() {
        final Intent update = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fragment_tag", "UpdateFragment");
        // Launching with the UpdateFragment tag must select the update item on the bottom bar.
        final ActivityController<MainActivity> controller = launch(update);
        final MainActivity activity = controller.get();
        assertEquals(R.id.navigation_update,
                ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());

        final Intent profile = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fragment_tag", "HelpFriendProfileFragment")
                .putExtra("friend_email", "friend@example.org");
        // The profile intent goes to the running activity. It must switch the bar to help-friend
        // and pass friend_email to the fragment as its "email" argument.
        controller.newIntent(profile);
        assertEquals(R.id.navigation_help_friend,
                ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals("friend@example.org", activity.getSupportFragmentManager()
                .findFragmentByTag("HelpFriendProfileFragment").getArguments().getString("email"));
        // The check runs on the same Intent object that was delivered, so the activity must have
        // removed the tag from it after handling.
        assertFalse(profile.hasExtra("fragment_tag"));

        // A recreated screen shows the page that its bar marks.
        final MainActivity recreated = controller.recreate().get();
        // After recreate, the help-friend page is visible and the scanner page is gone, matching
        // the bar rather than the default start page.
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.page_help_friend).getVisibility());
        assertEquals(View.GONE, recreated.findViewById(R.id.page_scanner).getVisibility());
    }
}

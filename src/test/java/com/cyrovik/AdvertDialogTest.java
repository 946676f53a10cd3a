/*
 * Robolectric test that sets up the main activity, shows the application's advert dialog and
 * clicks its positive button. It then checks that a VIEW intent for the full-version address was
 * started and that the dialog closed.
 */
package com.cyrovik;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.cyrovik.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UrlProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertDialogTest {

    @Test
    public void positiveButtonOpensTheStoreAddress() {
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops activities started during setup, so the next started activity is the one from the
        // button.
        shadowOf(activity).clearNextStartedActivities();
        final AlertDialog dialog = (AlertDialog) ((CyroVikApplication) RuntimeEnvironment.getApplication()).createAdvertDialog(activity);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        final Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Compared against UrlProvider itself, so the test follows whatever server setting is
        // current.
        assertEquals(UrlProvider.getUrl(UrlProvider.FULL_VERSION), opened.getDataString());
        assertFalse(dialog.isShowing());
    }
}

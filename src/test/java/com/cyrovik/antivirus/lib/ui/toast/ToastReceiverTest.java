/*
 * Checks the two ways a toast from ToastReceiver reaches the screen under Robolectric. With the
 * app in front, the receiver starts ToastActivity, which shows the toast and finishes. On a locked
 * screen the toast is shown directly and no activity starts. Both tests read the text back from
 * the toast's own view.
 */
package com.cyrovik.antivirus.lib.ui.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cyrovik.R;

@RunWith(RobolectricTestRunner.class)
public class ToastReceiverTest {

    private static String latestToastText() {
        // The text comes from the toast's custom view by the toast_text id, so this throws if the
        // latest toast was built without that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void threatToastWhileTheAppIsVisibleIsShownByToastActivity() {
        final Application app = RuntimeEnvironment.getApplication();
        ToastReceiver.sendThreatToast("EICAR", true);
        // Idling the main looper runs what the send posted, so the started activity is queued
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ToastActivity.class.getName(), started.getComponent().getClassName());
        // Only creating the activity from the captured intent shows the toast, and create alone
        // must also leave the activity finishing.
        final ToastActivity activity = Robolectric.buildActivity(ToastActivity.class, started).create().get();

        assertEquals("Threat blocked: EICAR", latestToastText());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customToastOnALockedScreenIsShownDirectly() {
        final Application app = RuntimeEnvironment.getApplication();
        // A locked keyguard selects the direct path, which the null started-activity check below
        // confirms.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        ToastReceiver.sendCustomToast("Bases updated");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("Bases updated", latestToastText());
    }
}

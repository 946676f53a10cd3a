/*
 * Starts the threat window service for the package "com.example.removed" with MainActivity as its
 * parent, after granting the overlay permission through the settings shadow. It then checks two
 * results: the service shows an overlay view of the application-overlay window type, and later
 * starts MainActivity with that package name in the "remfinish" extra.
 */
package com.cyrovik.antivirus.lib.threats;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.cyrovik.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreatWindowServiceTest {

    @Test
    public void showsTheOverlayAndReturnsToTheParentOnceTheAppIsGone() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        final Intent start = new Intent(RuntimeEnvironment.getApplication(), ThreatWindowService.class)
                .putExtra("packageName", "com.example.removed")
                .putExtra("parent", MainActivity.class);
        final ThreatWindowService service = Robolectric.buildService(ThreatWindowService.class, start)
                .create().startCommand(0, 1).get();
        assertNotNull(service.overlayView);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) service.overlayView.getLayoutParams()).type);

        Intent next = null;
        // The parent screen isn't started during startCommand, so the loop polls for it. Each
        // round sleeps 20 ms, drains the main looper and takes the next started activity, for at
        // most 100 rounds (about two seconds). getNextStartedActivity also removes that intent
        // from the shadow's queue.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.removed", next.getStringExtra("remfinish"));
    }
}

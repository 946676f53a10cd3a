/*
 * Posts two notifications through each accessor version, using intents that differ only in an "id"
 * extra. It then checks that each stored content intent still carries its own id, so that one
 * notification's PendingIntent has not taken over the other's extras.
 */
package com.cyrovik.antivirus.lib.util.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyrovik.R;
import com.cyrovik.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationAccessorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachNotificationOpensWithItsOwnExtras() {
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both accessors post to the same manager under ids 1 and 2, so the second accessor's
        // notifications replace the first's. Each check therefore sees only the current accessor's
        // work.
        for (NotificationAccessor accessor : new NotificationAccessor[] {new NotificationAccessorSdk2_3(), new NotificationAccessorSdk3_0()}) {
            for (int id = 1; id <= 2; id++) {
                accessor.showNotification(app, id, R.drawable.ic_status_normal, "title", "text",
                        new Intent(app, MainActivity.class).putExtra("id", id), 0);
            }
            for (int id = 1; id <= 2; id++) {
                // getSavedIntent unwraps the PendingIntent to the Intent it was built from; the
                // default 0 can never match a loop id of 1 or 2.
                assertEquals(id, shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent().getIntExtra("id", 0));
            }
        }
    }
}

/*
 * Checks that sharing plain text to the short link activity sends the link to a local stub server,
 * puts the returned short URL on the clipboard, shows a toast and finishes. The stub route stores
 * each submitted link as a numbered file. The first link is therefore saved as file 1 and
 * shortened to the server URL plus /s/1.
 */
package com.cyrovik.antivirus.lib.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.cyrovik.R;
import com.cyrovik.stubs.server.LocalServer;
import com.cyrovik.stubs.server.ShortLinkRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortLinkActivityTest {

    @Test
    public void sharedLinkComesBackShortOnTheClipboard() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, and the temporary directory receives the stored links.
        final LocalServer server = new LocalServer(0, Files.createTempDirectory("short").toFile());
        ShortLinkRoute.install(server);
        server.start();
        try {
            LocalServer.trustLocalServer();
            // The preference key the app reads its server URL from, so the request reaches the
            // stub.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", server.getUrl()).commit();
            // An ACTION_SEND intent of type text/plain carrying the long address, as a share from
            // another app would deliver it.
            final ShortLinkActivity activity = Robolectric.buildActivity(ShortLinkActivity.class,
                    new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, "https://www.example.org/a/long/address")).setup().get();
            // Polls for up to 60 s, idling the main looper every 20 ms so the network result can
            // reach the UI thread and finish the activity.
            for (final long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !activity.isFinishing(); ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertTrue(activity.isFinishing());
            final String link = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClip().getItemAt(0).getText().toString();
            assertEquals(server.getUrl() + "/s/1", link);
            // The stub saved exactly the shared address, with no added characters.
            assertEquals("https://www.example.org/a/long/address", new String(Files.readAllBytes(
                    new File(server.getDataDir(), ShortLinkRoute.FOLDER + "/1").toPath()), StandardCharsets.UTF_8));
            assertEquals(context.getString(R.string.short_link_copied), ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping in finally frees the port even if the wait or an assertion fails.
            server.stop();
        }
    }
}

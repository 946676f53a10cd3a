/*
 * Drives VirusSendActivity against a LocalServer that has SendRoute installed. The server's URL is
 * written into the default preferences, so the screen sends to this server. The send helper runs
 * each screen until it has shown a new toast, which marks the end of the sending. The tests then
 * check what the server stored and which message the screen chose. Each test gets a fresh server
 * and temporary directory, so stored submissions never carry over from one test to another.
 */
package com.cyrovik.antivirus.lib.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.dialogs.TaskDialogBase;
import com.cyrovik.stubs.server.LocalServer;
import com.cyrovik.stubs.server.SendRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VirusSendActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new temporary data directory, which is why the first successful send
        // can be expected in the "1" folder under SendRoute.FOLDER.
        server = new LocalServer(0, Files.createTempDirectory("send").toFile());
        SendRoute.install(server);
        server.start();
        LocalServer.trustLocalServer();
        // commit is used rather than apply, so the URL is already on disk when the activity is
        // built and reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the screen until the sending has ended and the screen has said so (bounded).
     */
    private VirusSendActivity send(Intent intent) throws Exception {
        // The toast count is taken before the screen is built, so the wait below reacts only to a
        // toast from this screen and not to one left by an earlier send in the same test.
        final int toasts = ShadowToast.shownToastCount();
        final VirusSendActivity activity = Robolectric.buildActivity(VirusSendActivity.class, intent).setup().get();
        // The screen is idled every 20 ms until the toast count rises, for at most 60 seconds. If
        // no toast ever appears, the loop simply ends and the test's own assertions report the
        // failure.
        for (final long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && ShadowToast.shownToastCount() == toasts; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever the screen posted along with its toast, such as finishing or
        // changing the dialog state, before the assertions look at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sentFileReachesTheServerWithItsEmailAndCategory() throws Exception {
        final File file = new File(context.getFilesDir(), "sample.apk");
        Files.write(file.toPath(), "suspicious bytes".getBytes(StandardCharsets.UTF_8));
        final VirusSendActivity activity = send(new Intent(context, VirusSendActivity.class)
                .putExtra("FileName", file.getPath()).putExtra("eMail", "user@example.org")
                .putExtra("Category", 4).putExtra("From", 1).putExtra("VirusName", "Test.Virus"));

        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.send_success_format, file.getPath()), ShadowToast.getTextOfLatestToast());
        // SendRoute keeps each submission in a folder under its FOLDER, holding the uploaded file
        // under its own name and the form fields as a properties file named SendRoute.FIELDS.
        final File stored = new File(server.getDataDir(), SendRoute.FOLDER + "/1");
        assertEquals("suspicious bytes", new String(Files.readAllBytes(new File(stored, "sample.apk").toPath()), StandardCharsets.UTF_8));
        final Properties fields = new Properties();
        try (FileInputStream in = new FileInputStream(new File(stored, SendRoute.FIELDS))) {
            fields.load(in);
        }
        assertEquals("user@example.org", fields.getProperty("email"));
        assertEquals("4", fields.getProperty("category"));
        // With "From" set to 1, the quarantine field arrives as "true".
        assertEquals("true", fields.getProperty("quarantine"));
        assertEquals("Test.Virus", fields.getProperty("virus"));
    }

    @Test
    public void failureMessageFollowsTheOrigin() throws Exception {
        // The file is never created, so every send in this test fails. Only the "From" and
        // "VirusName" extras change, and they decide which message is shown: From 2 with the
        // read-only-area name gives the read-only message, From 2 alone gives the threat message,
        // and that name without From gives the generic one.
        final String missing = new File(context.getFilesDir(), "gone.apk").getPath();
        final VirusSendActivity threat = send(new Intent(context, VirusSendActivity.class)
                .putExtra("FileName", missing).putExtra("From", 2).putExtra("VirusName", "read-only.area.system"));
        assertFalse(threat.isFinishing());
        assertEquals(TaskDialogBase.TaskState.ERROR, threat.getDownloadDialog().getState());
        assertEquals(context.getString(R.string.send_read_only_area_error), ShadowToast.getTextOfLatestToast());

        send(new Intent(context, VirusSendActivity.class).putExtra("FileName", missing).putExtra("From", 2));
        assertEquals(context.getString(R.string.send_threat_error), ShadowToast.getTextOfLatestToast());

        send(new Intent(context, VirusSendActivity.class).putExtra("FileName", missing).putExtra("VirusName", "read-only.area.system"));
        assertEquals(context.getString(R.string.send_generic_error), ShadowToast.getTextOfLatestToast());
        // None of the three failed sends left anything on the server.
        assertEquals(0, new File(server.getDataDir(), SendRoute.FOLDER).list().length);
    }
}

/*
 * Exercises the dialog activity chosen by the DialogID extra. ID 1 shows the licence agreement and
 * answers RESULT_OK or RESULT_CANCELED. ID 2 asks before sending a file: it refuses files over ten
 * mebibytes, and otherwise forwards the typed e-mail address to the send screen. The send test
 * runs a local stub server, builds the send screen from the intent the dialog started, waits for
 * it to finish, and reads back the form fields the server stored.
 */
package com.cyrovik.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.activities.VirusSendToCyroVikActivity;
import com.cyrovik.stubs.server.LocalServer;
import com.cyrovik.stubs.server.SendRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogSelectorActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the send dialog for one file. The category passed here as 0 reappears later as the
     * category form field on the server.
     */
    private DialogSelectorActivity askToSend(File file) {
        return Robolectric.buildActivity(DialogSelectorActivity.class, new Intent(context, DialogSelectorActivity.class)
                .putExtra("DialogID", 2).putExtra("FileName", file.getPath()).putExtra("Category", 0)).setup().get();
    }

    @Test
    public void licenceAgreementAnswersItsCaller() {
        // Runs the flow once per button, each time with a new activity, because the previous one
        // has already finished.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            final DialogSelectorActivity activity = Robolectric.buildActivity(DialogSelectorActivity.class,
                    new Intent(context, DialogSelectorActivity.class).putExtra("DialogID", 1)).setup().get();
            // The latest alert dialog is the one the activity showed during setup.
            final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(context.getString(R.string.license_agreement_text), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            // Idling runs the handlers the click posted, including the one that finishes the
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            // The positive button yields RESULT_OK and the negative one RESULT_CANCELED.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void fileOverTenMebibytesIsRefused() throws Exception {
        final File file = new File(context.getFilesDir(), "large.bin");
        try (RandomAccessFile large = new RandomAccessFile(file, "rw")) {
            // 10485761 is 10 × 1048576 + 1, one byte over ten mebibytes. setLength extends the
            // file without writing its contents.
            large.setLength(10485761L);
        }
        final DialogSelectorActivity activity = askToSend(file);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.send_file_too_large), shadowOf(dialog).getMessage().toString());

        // Closing the refusal finishes the activity, and no send screen is started.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emailDialogSendsTheFileThroughTheOldSendScreen() throws Exception {
        final LocalServer server = new LocalServer(0, Files.createTempDirectory("send").toFile());
        SendRoute.install(server);
        server.start();
        try {
            LocalServer.trustLocalServer();
            // Same preference key as the server URL setting, so the send screen posts to the stub.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", server.getUrl()).commit();
            final File file = new File(context.getFilesDir(), "small.bin");
            Files.write(file.toPath(), new byte[] {1, 2, 3});
            final DialogSelectorActivity selector = askToSend(file);
            final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.email_address)).setText("user@example.org");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The dialog starts the send screen for a result. Robolectric does not launch it, so
            // the test builds it from that intent.
            final ShadowActivity.IntentForResult sent = shadowOf(selector).getNextStartedActivityForResult();
            assertEquals(VirusSendToCyroVikActivity.class.getName(), sent.intent.getComponent().getClassName());
            final VirusSendToCyroVikActivity sender = Robolectric.buildActivity(VirusSendToCyroVikActivity.class, sent.intent).setup().get();
            // Polls for up to 60 s, idling the main looper so the upload's completion reaches the
            // UI thread and the screen can finish.
            for (final long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !sender.isFinishing(); ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(sender.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(sender).getResultCode());
            assertEquals(context.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
            final Properties fields = new Properties();
            // The route stores each upload under a numbered folder. Folder 1 is the first upload,
            // and FIELDS holds its form fields in properties format.
            try (FileInputStream in = new FileInputStream(new File(server.getDataDir(), SendRoute.FOLDER + "/1/" + SendRoute.FIELDS))) {
                fields.load(in);
            }
            assertEquals("user@example.org", fields.getProperty("email"));
            assertEquals("0", fields.getProperty("category"));
        } finally {
            server.stop();
        }
    }
}

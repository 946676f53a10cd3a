/*
 * Exercises the update page of MainActivity against a LocalServer that serves UpdateRoute files.
 * setUp points the server URL preference at it, opens page 1 and fetches the UpdateFragment by its
 * tag. The first test goes through the page's button and shows that, without a licence, the shared
 * downloader is never started. The second test creates its own UpdateFragmentPresenter over the
 * same page and drives one pass of the shared downloader through runPass. It then reads the
 * presenter's state and error code and the texts the page shows.
 */
package com.cyrovik.antivirus.lib.ui.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.cyrovik.R;
import com.cyrovik.downloader.DownloadException;
import com.cyrovik.stubs.server.LocalServer;
import com.cyrovik.stubs.server.UpdateRoute;
import com.cyrovik.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppComponents;
import unnamed.UrlProvider;

@RunWith(RobolectricTestRunner.class)
public class UpdateFragmentTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private LocalServer server;
    private MainActivity activity;
    private UpdateFragment page;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // TemporaryFolder deletes this directory after each test, so version lists written into it
        // never leak into the next test.
        server = new LocalServer(0, temp.newFolder());
        UpdateRoute.install(server);
        server.start();
        LocalServer.trustLocalServer();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(UrlProvider.SERVER_URL, server.getUrl()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPage(1);
        // Idling lets openPage's fragment transaction complete; without it, findFragmentByTag
        // would return null.
        shadowOf(Looper.getMainLooper()).idle();
        page = (UpdateFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateFragment");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs one pass of the shared downloader for a presenter of the page, as startUpdate does. */
    private void runPass(UpdateFragmentPresenter presenter) throws Exception {
        // The presenter has to be subscribed before startDownload, or the pass's progress and
        // result callbacks would reach no one.
        presenter.subscribeDownloader();
        // DOWNLOADING first: a pass that fails at once must not be followed by it.
        presenter.onDownloadProgress(0);
        presenter.downloader.startDownload();
        // The pass ends when the presenter lets the downloader go; the run drops its callbacks just after.
        for (int i = 0; i < 200 && presenter.downloader != null; i++) {
            Thread.sleep(50);
        }
        // The extra 100 ms covers the gap after the presenter lets the downloader go. The idle
        // then runs the UI updates that were posted to the main looper.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateWithoutLicenceAsksForOne() {
        assertEquals(activity.getString(R.string.update_required_title), text(R.id.update_title));

        // No licence is set up in this test, so the click should only raise the licence dialog.
        activity.findViewById(R.id.update_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.update_license_required),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(AppComponents.getInstance().getDownloader().isDownloading());
    }

    @Test
    public void failedUpdateShowsErrorOfItsCode() throws Exception {
        // A list with no entries: the downloader refuses it as invalid.
        Files.write(new File(server.getDataDir(), UpdateRoute.FOLDER + "/version.lst").toPath(), "[Files]\n".getBytes());
        // The presenter is built directly over the page, so its state and errorCode can be read
        // after each pass without going through the page's own button.
        final UpdateFragmentPresenter presenter = new UpdateFragmentPresenter(page);
        runPass(presenter);
        assertEquals(UpdateFragmentPresenter.State.ERROR, presenter.state);
        assertEquals(activity.getString(R.string.update_error_title), text(R.id.update_title));
        assertEquals(activity.getString(R.string.error_download_list_invalid), text(R.id.update_description));
        assertEquals(activity.getString(R.string.update_retry_button), text(R.id.update_button));

        // Without a connection the page says so, whatever the code.
        server.stop();
        // With no active network, the page shows the no-connection text even though errorCode
        // holds the plain download-failure code. The same presenter is reused, and runPass
        // subscribes it again.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runPass(presenter);
        assertEquals(DownloadException.CODE_ERROR_FILE_DOWNLOAD, presenter.errorCode);
        assertEquals(activity.getString(R.string.error_no_connection), text(R.id.update_description));
    }
}

/*
 * Runs UpdateDownloader under Robolectric against a local HTTP server and checks the callback
 * events of one update pass. setUp starts the server with UpdateRoute installed and points the
 * downloader's server URL preference at it; tearDown stops it. Each test writes the list and base
 * files it needs into bases, which lies in the server's data dir. It then starts a pass and blocks
 * in Events.await until onDownloadClear ends it. Last, it checks the recorded events, the error
 * code, and whether a base reached the app's files dir.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.cyrovik.downloader.DownloadCallback;
import com.cyrovik.downloader.DownloadException;
import com.cyrovik.stubs.server.LocalServer;
import com.cyrovik.stubs.server.UpdateRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {

    /**
     * TemporaryFolder gives every test a fresh data dir for the server and deletes it afterwards,
     * so files written by one test are gone by the next.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private LocalServer server;
    /**
     * The folder in the server's data dir where a test puts the list and the bases that its pass
     * should fetch.
     */
    private File bases;
    /**
     * The app's files dir; a base found here after a pass means the pass took it in, which the
     * failing and cancelled passes must not do.
     */
    private File filesDir;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        filesDir = app.getFilesDir();
        server = new LocalServer(0, temp.newFolder());
        UpdateRoute.install(server);
        server.start();
        LocalServer.trustLocalServer();
        bases = new File(server.getDataDir(), UpdateRoute.FOLDER);
        // commit() writes the preference synchronously, so the URL is in place before any test
        // creates or starts a downloader.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(UrlProvider.SERVER_URL, server.getUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records the events of one pass and waits for its end. */
    static class Events implements DownloadCallback {
        /**
         * A thread-safe list, because the callbacks may add to it while the test thread reads it
         * after the latch.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * 1 stands for "no error reported": only onDownloadError overwrites it, and
         * cancelStopsRunningUpdate checks that it is still 1.
         */
        volatile int errorCode = 1;

        public void onDownloadStarted() { events.add("started"); }
        public void onDownloadFile(String path) { events.add("file " + path); }
        public void onDownloadProgress(int value) { }
        public void onDownloadFinished(boolean isUpdate) { events.add("finished " + isUpdate); }
        public void onDownloadError(DownloadException e) { errorCode = e.getCode(); events.add("error " + e.getCode()); }
        public void onDownloadCancelled() { events.add("cancelled"); }
        /**
         * onDownloadClear, not finished, error or cancelled, marks the end of a pass for the
         * tests. Every pass a test starts must reach it within the 20 seconds of await, or the
         * test fails.
         */
        public void onDownloadClear() { done.countDown(); }

        void await() throws InterruptedException {
            assertTrue("the pass ended", done.await(20, TimeUnit.SECONDS));
        }
    }

    /**
     * The callback is registered before startDownload, so events from the very start of the pass
     * are recorded too.
     */
    private Events update(UpdateDownloader downloader) throws InterruptedException {
        final Events events = new Events();
        downloader.addDownloadCallback(events);
        downloader.startDownload();
        events.await();
        return events;
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void fileWhoseMd5DiffersFromListIsRefused() throws Exception {
        write(new File(bases, "base1.vdb"), "test signature base\n");
        // The list gives base1.vdb an all-zero MD5, not the digest of the text written above. The
        // pass must then fail with CODE_ERROR_FILE_DOWNLOAD, never report an update, and leave no
        // base1.vdb in the files dir.
        write(new File(bases, UpdateRoute.LIST), "[Files]\n0, 0, 14, 00000000000000000000000000000000, 0, 0, base1.vdb\n");

        final Events events = update(new UpdateDownloader());

        assertEquals(events.events.toString(), DownloadException.CODE_ERROR_FILE_DOWNLOAD, events.errorCode);
        assertFalse(events.events.contains("finished true"));
        assertFalse(new File(filesDir, "base1.vdb").exists());
    }

    @Test
    public void cancelStopsRunningUpdate() throws Exception {
        write(new File(bases, "base1.vdb"), "test signature base\n");
        final UpdateDownloader downloader = new UpdateDownloader();
        // The cancel comes from inside onDownloadFile for base1.vdb, so it hits a pass that is
        // already taking files. The pass must end with "cancelled" as its last event, report no
        // error, leave no file and leave the downloader idle.
        final Events events = new Events() {
            @Override
            public void onDownloadFile(String path) {
                super.onDownloadFile(path);
                if (path.equals("base1.vdb")) {
                    downloader.cancelDownload();
                }
            }
        };
        downloader.addDownloadCallback(events);
        downloader.startDownload();
        events.await();

        assertEquals(events.events.toString(), "cancelled", events.events.get(events.events.size() - 1));
        assertEquals(1, events.errorCode);
        assertFalse(new File(filesDir, "base1.vdb").exists());
        assertFalse(downloader.isDownloading());
    }

    @Test
    public void listFieldThatIsNotANumberEndsThePassWithAnError() throws Exception {
        // The second field is "x" where a number is expected. Parsing the list must fail as
        // CODE_ERROR_LIST_INVALID, and the pass must still reach onDownloadClear with
        // isDownloading false.
        write(new File(bases, UpdateRoute.LIST), "[Files]\n0, x, 14, 00000000000000000000000000000000, 0, 0, base1.vdb\n");
        final UpdateDownloader downloader = new UpdateDownloader();

        final Events events = update(downloader);

        assertEquals(events.events.toString(), DownloadException.CODE_ERROR_LIST_INVALID, events.errorCode);
        assertFalse(downloader.isDownloading());
    }

    @Test
    public void cancelLeavesThePassThatAnotherDownloaderQueued() throws Exception {
        final UpdateDownloader other = new UpdateDownloader();
        final Events otherEvents = new Events();
        other.addDownloadCallback(otherEvents);
        final UpdateDownloader downloader = new UpdateDownloader();
        // Inside the first pass's start callback, the second downloader is started before the
        // first is cancelled. The second pass must still report "started" and reach its own end,
        // so the cancel affects only its own downloader.
        final Events events = new Events() {
            @Override
            public void onDownloadStarted() {
                super.onDownloadStarted();
                other.startDownload();
                downloader.cancelDownload();
            }
        };
        downloader.addDownloadCallback(events);
        downloader.startDownload();
        events.await();

        otherEvents.await();
        assertTrue(otherEvents.events.toString(), otherEvents.events.contains("started"));
    }

    @Test
    public void redirectKeepsThePlusSignOfItsLocation() throws Exception {
        // The .drl file's name holds a '+', and /moved/ redirects to it. The pass reaches
        // onDownloadFinished(false) only if that Location is fetched with its '+' kept, not turned
        // into a space.
        write(new File(bases, "moved+update.drl"), "Servers=" + server.getUrl() + "/base\n");
        write(new File(bases, UpdateRoute.LIST), "[Files]\n0, 2, 0, 0, 0, 0, old.vdb\n");
        server.route("/moved/", exchange -> {
            exchange.getResponseHeaders().add("Location", "/base/moved+update.drl");
            LocalServer.send(exchange, 302, new byte[0]);
        });
        // This replaces the URL set in setUp, so the pass starts at the redirecting route rather
        // than at the server's root.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(UrlProvider.SERVER_URL, server.getUrl() + "/moved").commit();

        final Events events = update(new UpdateDownloader());

        assertTrue(events.events.toString(), events.events.contains("finished false"));
    }
}

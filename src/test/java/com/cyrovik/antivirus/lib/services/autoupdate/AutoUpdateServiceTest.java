/*
 * Runs the auto update services against a local stub server holding one base file. Each service
 * downloads the base into the files dir and then stops itself. With auto update switched off,
 * neither the service nor the daily job downloads anything. setUp starts the server, writes
 * base1.vdb, and points the server URL preference and the shared downloader at this test. tearDown
 * stops the server.
 */
package com.cyrovik.antivirus.lib.services.autoupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.cyrovik.WidgetIntentFactory;
import com.cyrovik.stubs.server.LocalServer;
import com.cyrovik.stubs.server.UpdateRoute;
import com.cyrovik.widget.LightUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppComponents;
import unnamed.Settings;
import unnamed.UrlProvider;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateServiceTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and the temporary folder holds the served files.
        server = new LocalServer(0, temp.newFolder());
        UpdateRoute.install(server);
        server.start();
        LocalServer.trustLocalServer();
        Files.write(new File(server.getDataDir(), UpdateRoute.FOLDER + "/base1.vdb").toPath(), "test signature base\n".getBytes());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(UrlProvider.SERVER_URL, server.getUrl()).commit();
        // The components outlive a test's Application; point the shared downloader at this one's files.
        AppComponents.getInstance().getDownloader().setDownloadDirectory(app.getFilesDir());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void autoUpdateInstallsBasesThenStopsItsService() throws Exception {
        final Intent intent = WidgetIntentFactory.getInstance().getAutoUpdateIntent(app);
        // create then startCommand, as the system would run the service, which starts the
        // download.
        final AutoUpdateService service = Robolectric.buildService(AutoUpdateService.class, intent).create().startCommand(0, 1).get();
        // The daily job runs at the same time with its own updater.
        Robolectric.buildService(AutoUpdateJobService.class).create().get().onStartJob(null);

        // Polls up to 200 times at 50 ms, about 10 s, for the service to stop itself after both
        // updaters ran.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The base must be present whichever of the two updaters wrote it.
        assertTrue(new File(app.getFilesDir(), "base1.vdb").exists());
    }

    /**
     * Polls up to 200 times at 50 ms, idling the main looper so callbacks posted there can run.
     * Fails if the service has not called stopSelf by then.
     */
    private void awaitStop(Service service) throws InterruptedException {
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void olderUpdateServicesInstallBasesThenStop() throws Exception {
        // Fully qualified because another class named AutoUpdateService is imported.
        awaitStop(Robolectric.buildService(com.cyrovik.utils.AutoUpdateService.class).create().get());
        assertTrue(new File(app.getFilesDir(), "base1.vdb").exists());

        // The widget's update service, on bases that are now current.
        final ServiceController<LightUpdateService> widget = Robolectric.buildService(LightUpdateService.class).create();
        awaitStop(widget.get());
        // Destroying the widget service lets it release what it holds before the next test.
        widget.destroy();
    }

    @Test
    public void autoUpdateSwitchedOffNeitherDownloadsNorKeepsTheJob() {
        // commit writes synchronously, so the switch is already off when the service is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Settings.AUTO_UPDATE, false).commit();

        final AutoUpdateService service = Robolectric.buildService(AutoUpdateService.class).create().startCommand(0, 1).get();
        // With auto update off, the service stops itself within startCommand, with no waiting.
        assertTrue(shadowOf(service).isStoppedBySelf());

        final AutoUpdateJobService job = Robolectric.buildService(AutoUpdateJobService.class).create().get();
        // false from onStartJob means the job has no work still running.
        assertFalse(job.onStartJob(null));
        assertFalse(AppComponents.getInstance().getDownloader().isDownloading());
        assertFalse(new File(app.getFilesDir(), "base1.vdb").exists());
    }
}

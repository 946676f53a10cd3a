/*
 * Drives the main dashboard activity under Robolectric and checks three things: which screen each
 * list row and menu item starts, that the monitor row toggles the monitor setting and stops or
 * restarts the monitor service, and that the update row downloads a base from a local stub server.
 * setUp points the shared engine and downloader at this test's files dir before the activity is
 * built. The helpers row, click, started and text all find a row by its index in activity.items.
 * That index serves as both the list position and the adapter position, so the tests keep working
 * if the dashboard reorders its components.
 */
package com.cyrovik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cyrovik.R;
import com.cyrovik.engine.SDK;
import com.cyrovik.antivirus.lib.activities.CyroVikAntivirusBase.Components;
import com.cyrovik.antivirus.lib.activities.CyroVikPreferencesTabletActivity;
import com.cyrovik.antivirus.lib.activities.scaner.ScanerActivity;
import com.cyrovik.antivirus.lib.activities.statistics.StatQrTab3_0;
import com.cyrovik.stubs.server.LocalServer;
import com.cyrovik.stubs.server.UpdateRoute;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.AppComponents;
import unnamed.UrlProvider;

@RunWith(RobolectricTestRunner.class)
public class CyroVikAntivirusTest {

    /**
     * Each test gets a fresh directory for the stub server's data, and JUnit deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private CyroVikAntivirus activity;

    @Before
    public void setUp() {
        // The app's one downloader and engine outlive a test's Application.
        SDK.initialize(app, app.getFilesDir().getAbsolutePath());
        // Downloads land in this test's files dir, which is where the update test reads the
        // fetched base back.
        AppComponents.getInstance().getDownloader().setDownloadDirectory(app.getFilesDir());
        // setup() drives the activity through create, start, resume and visible, so its list and
        // action bar exist before any test runs.
        activity = Robolectric.buildActivity(CyroVikAntivirus.class).setup().get();
    }

    /**
     * Searches activity.items linearly for the component and returns its index. A missing row
     * throws AssertionError with the component's name rather than failing later with an index
     * error.
     */
    private int row(Components component) {
        for (int i = 0; i < activity.items.length; i++) {
            if (activity.items[i] == component) {
                return i;
            }
        }
        throw new AssertionError(component + " is no row");
    }

    private void click(Components component) {
        final ListView list = activity.listView;
        final int i = row(component);
        // Builds a fresh row view from the adapter because, with no layout pass, the ListView need
        // not have child views. The index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private Intent started(Components component) {
        click(component);
        // getNextStartedActivity removes the intent it returns. The licence dialog queued at
        // creation must therefore be taken first, or this would return that dialog instead of the
        // clicked row's screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(Components component, int id) {
        final int i = row(component);
        // Reads from a newly built row view, so the text reflects the adapter's state at the
        // moment of the call.
        return ((TextView) activity.listView.getAdapter().getView(i, null, activity.listView).findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardOpensAndEachRowStartsItsScreen() {
        // Without an accepted licence agreement the agreement comes first.
        final Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogSelectorActivity.class.getName(), dialog.getComponent().getClassName());
        // DialogID 1 selects the licence agreement. The default of 0 makes a missing extra fail
        // the check.
        assertEquals(1, dialog.getIntExtra("DialogID", 0));

        assertEquals(FullVersionAd.class.getName(), started(Components.FULL_VERSION).getComponent().getClassName());
        assertEquals(ScanerActivity.class.getName(), started(Components.SCANER).getComponent().getClassName());
        final Intent statistics = started(Components.STATISTIC);
        assertEquals(StatQrTab3_0.class.getName(), statistics.getComponent().getClassName());
        // Statistics and quarantine open the same tabbed screen. StatQrTab picks tab 0 or 1, and
        // the -1 default exposes a missing extra.
        assertEquals(0, statistics.getIntExtra("StatQrTab", -1));
        assertEquals(1, started(Components.QUARANTIN).getIntExtra("StatQrTab", -1));

        // The shadow invokes the options-item handler directly, with no need to open the action
        // bar menu.
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(CyroVikPreferencesTabletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The main screen has no screen above it: no up arrow.
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void monitorRowSwitchesTheMonitor() {
        assertTrue(AppComponents.getInstance().getSettings().isEnabled());
        assertEquals(app.getString(R.string.center_monitor_spider_guard_on), text(Components.SPIDER, R.id.body));
        // Drains the stop records left by the app's own startup, so the later
        // getNextStoppedService sees only the stop caused by the click.
        while (shadowOf(app).getNextStoppedService() != null) {
            // services the app's start stopped
        }
        // Likewise clears start records, so the start after the second click is the first one
        // returned.
        shadowOf(app).clearStartedServices();

        click(Components.SPIDER);
        assertFalse(AppComponents.getInstance().getSettings().isEnabled());
        assertEquals(app.getString(R.string.center_monitor_spider_guard_off), text(Components.SPIDER, R.id.body));
        assertEquals("com.cyrovik.antivirus.lib.monitor.MonitorService", shadowOf(app).getNextStoppedService().getComponent().getClassName());

        click(Components.SPIDER);
        assertTrue(AppComponents.getInstance().getSettings().isEnabled());
        final Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.cyrovik.antivirus.lib.monitor.MonitorService", service.getComponent().getClassName());
        // The extra marks that the start came from the app's own screen.
        assertTrue(service.getBooleanExtra("StartFromCyroVik", false));
    }

    @Test
    public void updateRowFetchesTheBasesFromTheServer() throws Exception {
        // Port 0 lets the server pick a free port, which getUrl then reports.
        final LocalServer server = new LocalServer(0, temp.newFolder());
        UpdateRoute.install(server);
        server.start();
        try {
            LocalServer.trustLocalServer();
            // The update route serves files from this folder. After the wait, the downloaded copy
            // must match these bytes exactly.
            Files.write(new File(server.getDataDir(), UpdateRoute.FOLDER + "/dashboard.vdb").toPath(),
                    "dashboard base\n".getBytes(StandardCharsets.UTF_8));
            // commit writes synchronously, so the updater reads the stub's URL as soon as the row
            // is clicked.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(UrlProvider.SERVER_URL, server.getUrl()).commit();

            click(Components.UPDATER);
            final String updating = app.getString(R.string.center_menu_updating);
            // Right after the click the row shows the updating title and the starting body, before
            // any download progress arrives.
            assertEquals(updating, text(Components.UPDATER, R.id.title));
            assertEquals(app.getString(R.string.cyrovik_starting_update), text(Components.UPDATER, R.id.body));
            // Polls at most 600 times at 100 ms, about 60 s, while the title still reads updating.
            // Idling the main looper each round runs the UI callbacks the updater posts; without
            // it the title would never change.
            for (int i = 0; i < 600 && text(Components.UPDATER, R.id.title).equals(updating); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopping in finally frees the port even when the wait times out or an assertion
            // fails.
            server.stop();
        }
        assertEquals("dashboard base\n", new String(Files.readAllBytes(new File(app.getFilesDir(), "dashboard.vdb").toPath()), StandardCharsets.UTF_8));
        // Once the local base matches the server's, the row reports that no update is needed.
        assertEquals(app.getString(R.string.cyrovik_no_need_to_update), text(Components.UPDATER, R.id.title));
    }
}

package unnamed;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.scanner.ScannerService;
import com.cyrovik.antivirus.lib.ui.files.FileViewModel;
import com.cyrovik.antivirus.lib.ui.scanner.custom.ScanSelectionActivity;
import com.cyrovik.antivirus.lib.ui.scanner.scanning.model.ScanState;
import com.cyrovik.engine.SDK;
import com.cyrovik.providers.StatisticManager;
import com.cyrovik.threats.ThreatInfo;
import com.cyrovik.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import androidx.lifecycle.ViewModelProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * The standard antivirus test file, which the shipped base lists.
     */
    private static final String TEST_FILE = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private Application app;
    private File root;
    private Scanner scanner;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The locator outlives a test's files dir: point the engine at this one's.
        SDK.initialize(app, app.getFilesDir().getAbsolutePath());
        // Bases loaded while an earlier test's files dir was in use are unloaded, so the next scan
        // starts from this test's setup.
        AppComponents.getInstance().getVirusBasesManager().unloadDatabase(false);
        root = new File(app.getFilesDir(), "scan");
        // The scanner is the shared instance, so the asserts read the threats and state left by
        // the latest scan.
        scanner = AppComponents.getInstance().getScanner();
    }

    private File write(String path, String text) throws IOException {
        final File file = new File(root, path);
        file.getParentFile().mkdirs();
        // ISO-8859-1 maps each char of the text to one byte, so the file holds exactly those
        // bytes.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /**
     * Runs the scan that the main thread handed to ScannerService, on a worker as IntentService does.
     */
    private void runScannerService() throws InterruptedException {
        Intent intent;
        do {
            // Pops started services until ScannerService appears and drops any started before it.
            // If none is queued, the null intent ends the loop with a NullPointerException.
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(ScannerService.class.getName()));
        final Intent started = intent;
        final ScannerService service = Robolectric.buildService(ScannerService.class, started).create().get();
        // onHandleIntent runs on a new thread as IntentService would, and join waits for the whole
        // scan. Idling the main looper for a second then runs the updates the scan posted to the
        // screen.
        final Thread worker = new Thread(() -> service.onHandleIntent(started));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanningScreenReportsTheFileWithASignatureAndNotTheCleanOne() throws Exception {
        final File infected = write("download/eicar.com", TEST_FILE);
        final File clean = write("download/notes.txt", "nothing to see");
        scanner.setCustomPaths(Collections.singleton(root));
        final Intent intent = new Intent(app, MainActivity.class).putExtra("fragment_tag", "ScanningFragment")
                .putExtras(ScreenArgs.create(StatisticManager.ScanType.CUSTOM.ordinal(), 0, 0));
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Setting up the screen started ScannerService, and this replays that start.
        runScannerService();

        assertEquals(1, scanner.getThreats().size());
        final ThreatInfo threat = scanner.getThreats().get(0);
        assertEquals("EICAR-Test-File", threat.threatName);
        assertEquals(infected.getAbsolutePath(), threat.path);
        // Both files count as scanned, but only the signature file is a threat.
        assertEquals(2, scanner.getState().getScannedCount());
        // The statistics provider's totals row must agree: 2 files checked, 1 threat found.
        try (Cursor totals = app.getContentResolver().query(ScanStatisticUris.uri(), null, null, null, null)) {
            totals.moveToFirst();
            assertEquals(2, totals.getInt(totals.getColumnIndexOrThrow("FilesChecked")));
            assertEquals(1, totals.getInt(totals.getColumnIndexOrThrow("ThreatFound")));
        }
        assertEquals(app.getString(R.string.scanner_result_threats, 1), text(activity, R.id.scanning_result));
        assertEquals(app.getString(R.string.scanner_files_checked, 2), text(activity, R.id.scanning_files));
        // The result list must show the infected path and not the clean one.
        assertTrue(text(activity, R.id.scanning_list).contains(infected.getAbsolutePath()));
        assertFalse(text(activity, R.id.scanning_list).contains(clean.getAbsolutePath()));
    }

    @Test
    public void aScanReportingSeveralBatchesCountsEachFileAndThreatOnce() {
        // The default manager writes each batch through; the fast scan's buffers them.
        for (StatisticManager statistic : new StatisticManager[]{StatisticManager.forType(0), StatisticManager.forType(1)}) {
            // Each manager gets three onFileChecked calls and one onThreatFound, then the batch
            // reports onFilesScanned(2) and onFilesScanned(1). Each manager must add 3 files and 1
            // threat, not 3 + 2 + 1 = 6 files. With two managers that gives totals of 6 and 2.
            statistic.startScan(StatisticManager.ScanType.CUSTOM);
            statistic.onFileChecked();
            statistic.onThreatFound();
            statistic.onFileChecked();
            statistic.onFilesScanned(2);
            statistic.onFileChecked();
            statistic.onFilesScanned(1);
            // Flushing before the totals are read writes out what the buffering manager still
            // holds.
            StatisticManager.flushPending();
        }
        try (Cursor totals = app.getContentResolver().query(ScanStatisticUris.uri(), null, null, null, null)) {
            totals.moveToFirst();
            assertEquals(6, totals.getInt(totals.getColumnIndexOrThrow("FilesChecked")));
            assertEquals(2, totals.getInt(totals.getColumnIndexOrThrow("ThreatFound")));
        }
    }

    @Test
    public void customSelectionScansOnlyWhatWasSelected() throws Exception {
        // The folder names a, ab, abc, b and bc begin with one another, so the selection must
        // match whole path parts, not string prefixes.
        write("a/one.com", TEST_FILE);
        write("ab/two.com", TEST_FILE);
        write("abc/four.com", TEST_FILE);
        write("b/three.com", TEST_FILE);
        write("bc/five.com", TEST_FILE);
        final Intent intent = new Intent(app, ScanSelectionActivity.class).putExtra("path", root.getAbsolutePath());
        final ScanSelectionActivity activity = Robolectric.buildActivity(ScanSelectionActivity.class, intent).setup().get();
        final FileViewModel model = new ViewModelProvider(activity.getCurrentFragment(), new ViewModelProvider.NewInstanceFactory())
                .get(FileViewModel.class);
        // Waits up to 100 × 20 ms for the listing to hold all five folders.
        for (int i = 0; i < 100 && model.entries.get().size() < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String name : new String[]{"a", "ab", "abc", "b", "bc"}) {
            // setFileChecked selects each whole folder.
            model.setFileChecked(new File(root, name), true);
        }
        // Unchecking ab, then the last file under b, leaves abc and bc, whose names begin with theirs.
        model.setFileChecked(new File(root, "ab"), false);
        // setChecked unchecks the only file under b, which drops b, while bc must stay selected.
        model.setChecked(new File(root, "b/three.com"), false);

        // Confirming the dialog must start MainActivity on ScanningFragment. Setting that screen
        // up starts ScannerService, which is then replayed.
        activity.onDialogInteraction("ok");
        final Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ScanningFragment", next.getStringExtra("fragment_tag"));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        runScannerService();

        final Set<String> found = new HashSet<>();
        for (ThreatInfo threat : scanner.getThreats()) {
            found.add(threat.path);
        }
        // Only the files under a, abc and bc may come back as threats.
        assertEquals(new HashSet<>(java.util.Arrays.asList(new File(root, "a/one.com").getAbsolutePath(),
                new File(root, "abc/four.com").getAbsolutePath(), new File(root, "bc/five.com").getAbsolutePath())), found);
    }

    @Test
    public void aPathThatCantBeReadCountsAsAnErrorAndTheScanEnds() throws Exception {
        write("x/eicar.com", TEST_FILE);
        // The missing path comes first. It must count as one error while the scan still goes on to
        // x, finds its threat and ends DONE.
        final Thread worker = new Thread(() -> scanner.scan(StatisticManager.ScanType.CUSTOM,
                java.util.Arrays.asList(new File(root, "missing"), new File(root, "x"))));
        worker.start();
        worker.join();

        assertEquals(ScanState.State.DONE, scanner.getState().getState());
        assertEquals(1, scanner.getState().getErrorCount());
        assertEquals(1, scanner.getThreats().size());
    }

    private int scanCount(File path) throws InterruptedException {
        // Runs a full scan on a worker thread, waits for it to end, and returns the threat count
        // it left.
        final Thread worker = new Thread(() -> scanner.scan(StatisticManager.ScanType.CUSTOM, Collections.singleton(path)));
        worker.start();
        worker.join();
        return scanner.getThreats().size();
    }

    @Test
    public void scanLeavesOutIgnoredThreatsAndArchivesWhenTheirSettingIsOff() throws Exception {
        final File infected = write("y/eicar.com", TEST_FILE);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "y/packed.zip")))) {
            zip.putNextEntry(new ZipEntry("eicar.com"));
            zip.write(TEST_FILE.getBytes(StandardCharsets.ISO_8859_1));
        }
        // The loose file is ignored by name and path, so with archives on, only the copy inside
        // packed.zip counts: one threat, matched by the state's threat count.
        ThreatsTable.ignore(new ThreatInfo("EICAR-Test-File", infected.getAbsolutePath(), "", 0));
        assertEquals(1, scanCount(infected.getParentFile()));
        assertEquals(1, scanner.getState().getThreatCount());

        // With ScanArchives off, the zip is not opened and the ignored file stays out, which
        // leaves no threats.
        AppComponents.getInstance().getSettings().getPreferences().edit().putBoolean("ScanArchives", false).commit();
        assertEquals(0, scanCount(infected.getParentFile()));
    }
}

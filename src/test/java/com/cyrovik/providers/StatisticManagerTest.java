package com.cyrovik.providers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.cyrovik.engine.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import unnamed.AppComponents;
import unnamed.EventUris;
import unnamed.ScanStatisticUris;

@RunWith(RobolectricTestRunner.class)
public class StatisticManagerTest {

    /**
     * The standard antivirus test file, which the shipped base lists.
     */
    private static final String TEST_FILE = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private static Cursor query(android.net.Uri uri, String order) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, order);
    }

    private static void assertCounters(int files, int threats, int healed) {
        try (Cursor c = query(ScanStatisticUris.uri(), null)) {
            c.moveToFirst();
            assertEquals(files, c.getInt(c.getColumnIndexOrThrow("FilesChecked")));
            assertEquals(threats, c.getInt(c.getColumnIndexOrThrow("ThreatFound")));
            assertEquals(healed, c.getInt(c.getColumnIndexOrThrow("ThreatHealed")));
        }
    }

    @Test
    public void scanAndThreatActionShowAsCountersAndLogRows() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SDK.initialize(app, app.getFilesDir().getAbsolutePath());
        AppComponents.getInstance().getVirusBasesManager().unloadDatabase(false);
        final File root = new File(app.getFilesDir(), "scan");
        root.mkdirs();
        Files.write(new File(root, "eicar.com").toPath(), TEST_FILE.getBytes(StandardCharsets.ISO_8859_1));
        Files.write(new File(root, "notes.txt").toPath(), "nothing to see".getBytes(StandardCharsets.ISO_8859_1));
        final Thread worker = new Thread(() -> AppComponents.getInstance().getScanner()
                .scan(StatisticManager.ScanType.FULL, Collections.singleton(root)));
        worker.start();
        worker.join();
        StatisticManager.insertLog(1, 1, 5, null, null, null);
        StatisticManager.recordThreatAction(2, "EICAR.Test", "/sdcard/eicar.com", null, 0);
        StatisticManager.recordThreatAction(0, "EICAR.Test", "/sdcard/other.com", null, 0);

        assertCounters(2, 1, 1);
        try (Cursor c = query(EventUris.uri(), "_id DESC")) {
            assertEquals(3, c.getCount());
            c.moveToFirst();
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("info1")));
            assertEquals("/sdcard/other.com", c.getString(c.getColumnIndexOrThrow("path")));
            c.moveToNext();
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("info3")));
            c.moveToNext();
            assertEquals(5, c.getInt(c.getColumnIndexOrThrow("info3")));
        }
    }
}

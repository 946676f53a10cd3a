package com.cyrovik.providers;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventUris;
import unnamed.ScanStatisticUris;

@RunWith(RobolectricTestRunner.class)
public class StatisticManagerTest {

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
    public void scanAndThreatActionShowAsCountersAndLogRows() {
        final StatisticManager manager = StatisticManager.forType(0);
        manager.startScan(StatisticManager.ScanType.DEFAULT);
        for (int i = 0; i < 3; i++) {
            manager.onFileChecked();
        }
        manager.onThreatFound();
        manager.onFilesScanned(3);
        manager.onFileChecked();
        manager.onFileChecked();
        manager.onFilesScanned(2);
        StatisticManager.insertLog(1, 1, 5, null, null, null);
        StatisticManager.recordThreatAction(2, "EICAR.Test", "/sdcard/eicar.com", null, 0);
        StatisticManager.recordThreatAction(0, "EICAR.Test", "/sdcard/other.com", null, 0);

        assertCounters(5, 1, 1);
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

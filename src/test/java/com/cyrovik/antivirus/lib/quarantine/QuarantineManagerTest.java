/*
 * Checks that restoring a quarantined entry whose stored copy has vanished fails and keeps the
 * entry, and that remove can still drop it. Before each test, setUp resets the shared manager and
 * writes a small file under the cache dir's downloads folder.
 */
package com.cyrovik.antivirus.lib.quarantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class QuarantineManagerTest {

    private File file;

    @Before
    public void setUp() throws IOException {
        // Resetting first makes the count start at zero, which the later check for exactly one
        // entry relies on.
        QuarantineManager.getInstance().release();
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads/eicar.com");
        // The downloads folder may not exist yet, and FileOutputStream does not create parents.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("infected".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void restoreOfALostFileFailsAndKeepsTheEntry() throws IOException {
        final QInfo info = QuarantineManager.getInstance().add(file.getPath(), "EICAR.Test", 0, null);
        // Deletes the quarantined copy at newPath; the original was already moved away by add.
        new File(info.newPath).delete();

        assertFalse(QuarantineManager.getInstance().restore(info));
        // The failed restore leaves the entry in place, so the count stays at 1.
        assertEquals(1, QuarantineManager.getInstance().getCount());

        // remove succeeds even though the stored copy is already gone.
        assertTrue(QuarantineManager.getInstance().remove(info));
        assertEquals(0, QuarantineManager.getEntries().size());
    }
}

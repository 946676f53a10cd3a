/*
 * Quarantines one file and opens the threat list. It checks the count text, the up arrow and the
 * row count, then restores an entry through the row's action dialog. The restore first starts the
 * confirmation screen for a result. Only after RESULT_OK is delivered back does the file reappear
 * at its old path and the entry leave the quarantine.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.activities.DialogSelectorActivityBase;
import com.cyrovik.antivirus.lib.quarantine.QInfo;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VirusListActivityTest {

    @Test
    public void listsTheQuarantinedThreatsAndRestoresOne() throws Exception {
        final File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "found.bin");
        // A one-byte file is enough for the quarantine to move it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        // release resets the shared manager. The count is still read after adding rather than
        // assumed to be 1, so the checks hold whatever entries remain.
        QuarantineManager.getInstance().release();
        final QInfo info = QuarantineManager.getInstance().add(file.getPath(), "Android.Trojan.1", 0, null);
        final int count = QuarantineManager.getInstance().getCount();

        final VirusListActivity activity = Robolectric.buildActivity(VirusListActivity.class).setup().get();
        // Idling lets any work the list posted during setup finish before the text and rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.threats_found_count, count),
                ((TextView) activity.findViewById(R.id.virus_count_text)).getText().toString());
        // The older screens' platform action bar, with the up arrow of a screen that goes up.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        final ListView list = activity.getListView();
        assertEquals(count, list.getAdapter().getCount());

        // Restore: the send screen asks first, its OK restores the file.
        list.performItemClick(null, count - 1, count - 1);
        final AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first action in the row's dialog starts the restore.
        actions.getListView().performItemClick(null, 0, 0);
        final ShadowActivity.IntentForResult send = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DialogSelectorActivityBase.class.getName(), send.intent.getComponent().getClassName());
        // The confirmation screen is given the quarantined copy's path, not the original path.
        assertEquals(info.newPath, send.intent.getStringExtra("FileName"));
        assertTrue(send.intent.getBooleanExtra("FromQuarantin", false));
        // add moved the file away, and nothing is restored until the confirmation answers.
        assertFalse(file.exists());
        // receiveResult hands RESULT_OK to the activity's result handler, as if the confirmation
        // screen had returned.
        shadowOf(activity).receiveResult(send.intent, Activity.RESULT_OK, new Intent());

        assertTrue(file.exists());
        assertFalse(QuarantineManager.getEntries().contains(info));
    }
}

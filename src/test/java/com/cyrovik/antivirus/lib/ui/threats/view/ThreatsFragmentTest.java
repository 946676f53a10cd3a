/*
 * Each test writes two files into the app's external files directory and registers one threat for
 * each in ThreatsTable. The tests then open the threats page, select entries by name and press its
 * buttons. ThreatsFragmentPresenter carries out each action on its static executor, which the
 * settle helper waits out. The results are checked in four places: the files on disk, the
 * adapter's count, ThreatsTable, the quarantine entries, and the one statistics event each action
 * records. Other tests stop that executor's running task with a cancel, remove the observer when
 * the screen is left, and run the ask-the-user steps with no screen attached.
 */
package com.cyrovik.antivirus.lib.ui.threats.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.quarantine.QInfo;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;
import com.cyrovik.antivirus.lib.ui.threats.presenter.ThreatsFragmentPresenter;
import com.cyrovik.threats.ThreatInfo;
import com.cyrovik.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.EventUris;
import unnamed.StatisticRecord;
import unnamed.ThreatInfoWrapper;
import unnamed.ThreatsTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The threats screen over the threat store, as MainActivity shows it for "ThreatsFragment".
 */
@RunWith(RobolectricTestRunner.class)
public class ThreatsFragmentTest {

    private Application app;
    private File first;
    private File second;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        first = write("first.apk");
        second = write("second.bin");
        // What the scanner reports for the two infected files.
        ThreatsTable.addThreat("Android.Trojan.1", first.getPath(), null, 0);
        ThreatsTable.addThreat("Adware.Pop.2", second.getPath(), null, 0);
    }

    private File write(String name) throws IOException {
        // Each file holds its own name as bytes, so the two files are real and non-empty and can
        // be told apart.
        final File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    private ThreatsFragment open() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment_tag", "ThreatsFragment")).setup().get();
        settle();
        return (ThreatsFragment) activity.getSupportFragmentManager().findFragmentByTag("ThreatsFragment");
    }

    /**
     * Runs the main looper until the worker and the loads are done.
     */
    private static void settle() {
        // Polls at most 200 rounds, each one idling the main looper and sleeping 5 ms. The first
        // 21 rounds always run, so a task posted from the main thread has time to reach the
        // executor. After that, the loop stops as soon as the executor has no active task and an
        // empty queue.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt just ends the wait early; the caller's assertions then decide the
                // outcome.
                return;
            }
            if (i > 20 && ThreatsFragmentPresenter.executor.getActiveCount() == 0
                    && ThreatsFragmentPresenter.executor.getQueue().isEmpty()) {
                // The last task may have posted its result to the main thread, so the looper is
                // drained one more time before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    private static void select(ThreatsFragment fragment, String threatName) {
        final RecyclerView list = fragment.recyclerView;
        // Only children that exist after layout are searched, so the 480×800 area has to be tall
        // enough to show every listed threat.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            final android.widget.TextView name = list.getChildAt(i).findViewById(com.cyrovik.R.id.threats_item_name);
            if (name.getText().toString().equals(threatName)) {
                list.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        // No laid-out row shows that name, so the test fails here instead of clicking the wrong
        // row.
        throw new AssertionError("Not listed: " + threatName);
    }

    private static AlertDialog dialog(ThreatsFragment fragment, String tag) {
        // The presenter's dialogs are looked up in the fragment's parent manager. The assertion
        // names the missing tag, which makes a dialog that was never shown easy to spot.
        final DialogFragment dialog = (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " shown", dialog);
        return (AlertDialog) dialog.getDialog();
    }

    private static int listed(ThreatsFragment fragment) {
        return fragment.adapter.getThreatCount();
    }

    @Test
    public void listShowsTheFoundThreatsDeleteAndQuarantineTakeThemOff() {
        final ThreatsFragment fragment = open();
        // Both threats added in setUp are listed.
        assertEquals(2, listed(fragment));
        // Android watches and notifies only a URI whose provider the manifest holds.
        assertNotNull(app.getPackageManager().resolveContentProvider(ThreatsTable.getContentUri().getAuthority(), 0));

        select(fragment, "Android.Trojan.1");
        assertEquals(View.VISIBLE, fragment.detailsView.getVisibility());
        fragment.deleteButton.performClick();
        settle();

        // The delete removed only the selected threat's file, its list entry and its row in the
        // table. It recorded one event with the deleted action.
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, listed(fragment));
        assertEquals(1, ThreatsTable.getThreats().size());
        assertEquals(R.string.statistic_action_deleted, action("Android.Trojan.1"));

        select(fragment, "Adware.Pop.2");
        fragment.quarantineButton.performClick();
        settle();

        assertFalse(second.exists());
        QInfo quarantined = null;
        // The quarantined threat is found by its original path. Its newPath must point to a file
        // that exists, while the original file is gone.
        for (QInfo info : QuarantineManager.getEntries()) {
            if (second.getPath().equals(info.oldPath)) {
                quarantined = info;
            }
        }
        assertNotNull(quarantined);
        assertEquals("Adware.Pop.2", quarantined.virusName);
        assertTrue(new File(quarantined.newPath).exists());
        assertEquals(0, listed(fragment));
        assertEquals(R.string.statistic_action_quarantined, action("Adware.Pop.2"));
    }

    /**
     * The action of the threat's one statistics event, as the statistics screen names it.
     */
    private int action(String threatName) {
        // The event is matched by text1 equal to the threat's name, and column info3 holds the
        // action code. The assertion on the count fails if an action records no event or more than
        // one.
        try (Cursor cursor = app.getContentResolver().query(EventUris.uri(), new String[]{"info3"}, "text1 = ?",
                new String[]{threatName}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return StatisticRecord.getActionResource(cursor.getInt(0));
        }
    }

    @Test
    public void ignoredThreatStaysOffTheNextList() {
        final ThreatsFragment fragment = open();
        select(fragment, "Adware.Pop.2");
        fragment.cureButton.performClick();
        settle();
        // The cure button on this threat asks through "IgnoreSystemDialog", and confirming it
        // marks the threat as ignored. The file stays where it is.
        dialog(fragment, "IgnoreSystemDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(second.exists());
        assertEquals(1, listed(fragment));
        assertEquals(R.string.statistic_action_ignored, action("Adware.Pop.2"));
        // The next scan finds it again.
        assertFalse(ThreatsTable.addThreat("Adware.Pop.2", second.getPath(), null, 0));
        final List<ThreatInfo> threats = ThreatsTable.getThreats();
        assertEquals(1, threats.size());
        assertEquals("Android.Trojan.1", threats.get(0).threatName);
    }

    @Test
    public void deletingAFileThatIsGoneReportsTheError() {
        // The file is removed first, so the delete can't succeed even after card access is
        // granted.
        assertTrue(first.delete());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ThreatsFragment fragment = open();
        select(fragment, "Android.Trojan.1");
        fragment.deleteButton.performClick();
        settle();

        // Access to the card is granted, yet the file can't be deleted.
        dialog(fragment, "CardAccessDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        final Intent picker = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker's result comes back as RESULT_OK with request code 970 and no data, and the
        // fragment is expected to accept it.
        fragment.onActivityResult(970, Activity.RESULT_OK, null);
        settle();

        final AlertDialog error = dialog(fragment, "AppRootDialog");
        assertTrue(error.isShowing());
        // The failed delete leaves both threats listed.
        assertEquals(2, listed(fragment));
        // The action waits until the error is seen.
        assertEquals(1, ThreatsFragmentPresenter.executor.getActiveCount());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, ThreatsFragmentPresenter.executor.getActiveCount());
    }

    @Test
    public void cancelStopsTheRunningTaskAndLaterActionsStillRun() throws InterruptedException {
        final ThreatsFragment fragment = open();
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        // The task signals when it starts and sleeps 60 s. It counts down "stopped" only if it is
        // interrupted, so that latch shows that the cancel reached the running task.
        ThreatsFragmentPresenter.executor.execute(() -> {
            started.countDown();
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                stopped.countDown();
            }
        });
        // The wait for "started" makes sure the task is already running when the cancel is sent.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        fragment.getPresenter().onDialogInteraction("progress_cancel");
        assertTrue(stopped.await(5, TimeUnit.SECONDS));

        // After the cancel, a normal delete must still run to the end on the same executor.
        select(fragment, "Android.Trojan.1");
        fragment.deleteButton.performClick();
        settle();
        assertFalse(first.exists());
        assertEquals(1, listed(fragment));
    }

    @Test
    public void leavingTheScreenStopsWatchingTheThreats() {
        final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment_tag", "ThreatsFragment")).setup();
        settle();
        final ThreatsFragmentPresenter presenter = (ThreatsFragmentPresenter) ((ThreatsFragment) screen.get()
                .getSupportFragmentManager().findFragmentByTag("ThreatsFragment")).getPresenter();
        // While the page is shown, the presenter's threatsObserver is registered on the
        // ThreatsTable URI.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(ThreatsTable.getContentUri())
                .contains(presenter.threatsObserver));
        // Taking the screen through pause, stop and destroy must unregister the observer.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(app.getContentResolver()).getContentObservers(ThreatsTable.getContentUri())
                .contains(presenter.threatsObserver));
    }

    /**
     * A step that asks the user while no screen is attached ends as a refusal; the worker isn't held.
     */
    @Test
    public void stepsThatFindNoScreenEndAsRefusals() throws InterruptedException {
        // This presenter is never attached to a page, so no screen can answer its questions.
        final ThreatsFragmentPresenter presenter = new ThreatsFragmentPresenter();
        final ThreatInfoWrapper wrapper = new ThreatInfoWrapper(new ThreatInfo("Android.Trojan.1", first.getPath(), null, 0));
        // Both answers start as true, so false can only come from the two calls themselves.
        final boolean[] answers = {true, true};
        final Thread worker = new Thread(() -> {
            answers[0] = presenter.requestStoragePermission();
            answers[1] = presenter.confirmAccessibilityDelete(wrapper);
        });
        worker.start();
        // Drains the main looper and joins the worker for 10 ms per round, up to 200 rounds (about
        // two seconds), so that any work the steps post to the main thread can run.
        for (int i = 0; i < 200 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        // Whether the worker is still alive is recorded before the interrupt. That way a stuck
        // worker is freed even though the assertion then fails.
        final boolean waiting = worker.isAlive();
        worker.interrupt();
        assertFalse(waiting);
        assertFalse(answers[0]);
        assertFalse(answers[1]);
    }
}

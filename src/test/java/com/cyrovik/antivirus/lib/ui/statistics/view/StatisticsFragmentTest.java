/*
 * Fills the statistics store through StatisticManager and opens MainActivity on
 * "StatisticsFragment". It checks the list's rows and item counts through three steps: as opened,
 * after one event is deleted through its dialogs, and after the delete-all menu item. Rows are
 * read by measuring and laying out the list, because RecyclerView creates no child views until it
 * has a layout.
 */
package com.cyrovik.antivirus.lib.ui.statistics.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovik.R;
import com.cyrovik.providers.StatisticManager;
import com.cyrovik.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    private static String rowText(RecyclerView list, int position) {
        // An exact 1080×1920 layout gives the list room for all five rows. Because the list isn't
        // scrolled, child index and adapter position match, so rowText(list, 3) reads the fourth
        // item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(position).findViewById(R.id.statistic_text)).getText().toString();
    }

    private static void clickDialogButton(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling after the click lets the dialog's action and the list refresh run before the next
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageShowsCountersAndNewestEventFirstDeletesOneAndAll() throws InterruptedException {
        StatisticManager.updateCounters(12, 1);
        StatisticManager.insertLog(1, 1, 5, null, null, null);
        // The 5 ms pause gives the threat action a later time than the log entry, so it sorts as
        // the newer event; the list shows the newest event first.
        Thread.sleep(5);
        StatisticManager.recordThreatAction(2, "EICAR.Test", "/sdcard/eicar.com", null, 0);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fragment_tag", "StatisticsFragment")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.statistics_list);

        // Right after opening, the list has five items. Row 0 shows the counter value 12 given to
        // updateCounters, and row 3 shows the threat action.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("12", rowText(list, 0));
        assertEquals("EICAR.Test, deleted", rowText(list, 3));

        list.getChildAt(3).performClick();
        // Clicking the neutral button of the event's dialog and then the positive button of the
        // next dialog removes just that event. The list drops from 5 to 4 items, and row 3 becomes
        // the monitor event.
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Monitor, monitor started", rowText(list, 3));

        // Delete all takes the list from 4 to 3 items, and the first row's counter reads "0", so
        // the counters are reset as well as the events.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_all);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("0", rowText(list, 0));
    }
}

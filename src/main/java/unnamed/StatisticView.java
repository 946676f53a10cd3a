/*
 * Lets the presenter read rows by position, reach a context, open the detail view and delete
 * dialogs, and clear, refresh or replace the list's data through a cursor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.cyrovik.antivirus.lib.ui.statistics.model.StatisticDetail;

import java.util.List;

/**
 * The statistics page as its presenter sees it.
 */
public interface StatisticView {

    StatisticRecord getItem(int position);

    Context getContext();

    void showDetails(String title, List<StatisticDetail> details, Intent browserIntent);

    void showDeleteDialog();

    void showMultipleDeleteDialog();

    void clearList();

    void refreshList();

    void setCursor(Cursor cursor);
}

/*
 * Shows statistics from a cursor that the presenter supplies through setCursor. The first COUNTERS
 * cursor rows are totals and every later row is an event; getItem turns any row into a
 * StatisticRecord for the adapter and the dialogs. Between onStart and onStop, a content observer
 * on the statistics authority makes the presenter reload the cursor on any change, and other
 * lifecycle calls are passed to the presenter. The fragment owns the cursor: setCursor closes the
 * replaced one, and clearList closes the last one on destroy.
 */
package com.cyrovik.antivirus.lib.ui.statistics.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.statistic.StatisticContract;
import com.cyrovik.antivirus.lib.ui.recycler.BeautifulRecyclerView;
import com.cyrovik.antivirus.lib.ui.statistics.model.StatisticDetail;
import com.cyrovik.antivirus.lib.ui.statistics.presenter.StatisticFragmentPresenter;

import java.util.List;

import unnamed.BaseNavigationActivity;
import unnamed.BeautifulAdapter;
import unnamed.DateFormatter;
import unnamed.DrawableLoader;
import unnamed.EventUris;
import unnamed.IconResources;
import unnamed.MenuIds;
import unnamed.StatisticRecord;
import unnamed.StatisticView;

/**
 * The statistics page: the three totals, then the event log newest first. A row opens its
 * details, from which an event can be deleted; the menu clears the statistics or opens the
 * quarantine.
 */
public class StatisticsFragment extends Fragment implements StatisticView {

    /**
     * The rows of the totals (files checked, threats found, threats neutralized) before the log.
     */
    private static final int COUNTERS = 3;

    /**
     * Created in onCreate, before onCreateView hands it to the list and before onStart registers
     * the observer that calls it.
     */
    private StatisticFragmentPresenter presenter;
    private BeautifulRecyclerView list;
    private final StatisticsAdapter adapter = new StatisticsAdapter();
    /**
     * The presenter's current cursor, or null before the first load and after clearList; the
     * adapter reads every row through it.
     */
    private Cursor cursor;

    /**
     * The observer's handler is on the main looper, so reloadCursor is always called on the UI
     * thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            presenter.reloadCursor();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        presenter = new StatisticFragmentPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView view = (RecyclerView) inflater.inflate(R.layout.statistics_fragment, container, false);
        // The presenter and the adapter are both handed to the list, whose last clicked position
        // the dialogs below read.
        list = BeautifulRecyclerView.builder().setAdapter(presenter, adapter);
        list.attachWithLinearLayout(view, true);
        presenter.onFragmentCreated(savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passing true also watches every URI beneath the authority, not only the authority
        // itself.
        requireContext().getContentResolver().registerContentObserver(
                Uri.parse("content://" + StatisticContract.AUTHORITY), true, observer);
        // A fresh cursor is loaded on every start, because changes made while stopped were not
        // observed.
        presenter.reloadCursor();
        presenter.onViewStarted();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }

    @Override
    public void onPause() {
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    public void onStop() {
        // This pairs with the registration in onStart, so no reload is requested while the
        // fragment is stopped.
        requireContext().getContentResolver().unregisterContentObserver(observer);
        presenter.onViewStopped();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Closes the cursor the fragment still owns and empties the list.
        clearList();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.statistics_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_open_quarantine) {
            ((BaseNavigationActivity) requireActivity()).showFragment("QuarantineFragment", 0, null);
            return true;
        }
        // Quarantine is handled here. Any other item goes to the presenter, with the default
        // handling as a fallback when the presenter returns false.
        return presenter.onMenuItemSelected(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    @Override
    public StatisticRecord getItem(int position) {
        // Returns null when no cursor is loaded or the position lies outside it, so callers must
        // allow for null.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        // For a totals row, the count is the first column of that row. The date is that of row
        // COUNTERS, the first event row, or 0 when the log is empty.
        if (position < COUNTERS) {
            final String count = String.valueOf(cursor.getInt(0));
            final long lastDate = cursor.moveToPosition(COUNTERS) ? cursor.getLong(cursor.getColumnIndexOrThrow("date")) : 0;
            // Totals get id -1, which the delete dialog refuses. Their type is COUNTERS +
            // position: position 1 gives type 4, and positions 0 to 2 give types 3 to 5.
            return new StatisticRecord(-1, COUNTERS + position, 0, 0, count, null, null, lastDate);
        }
        // Event rows are read by column name, so the cursor's projection must contain all these
        // columns or getColumnIndexOrThrow throws.
        return new StatisticRecord(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("info1")),
                cursor.getInt(cursor.getColumnIndexOrThrow("info2")),
                cursor.getInt(cursor.getColumnIndexOrThrow("info3")),
                cursor.getString(cursor.getColumnIndexOrThrow("text1")),
                cursor.getString(cursor.getColumnIndexOrThrow("text2")),
                cursor.getString(cursor.getColumnIndexOrThrow("path")),
                cursor.getLong(cursor.getColumnIndexOrThrow("date")));
    }

    @Override
    public void showDetails(String title, List<StatisticDetail> details, final Intent browserIntent) {
        // Each detail becomes a row of icon, capitalized label and value, stacked in a vertical
        // layout that serves as the dialog body.
        final LinearLayout rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (StatisticDetail detail : details) {
            final View row = getLayoutInflater().inflate(R.layout.statistics_detail_item, rows, false);
            ((ImageView) row.findViewById(R.id.detail_icon)).setImageDrawable(detail.getIcon());
            ((TextView) row.findViewById(R.id.detail_title)).setText(detail.getCapitalizedText());
            ((TextView) row.findViewById(R.id.detail_value)).setText(detail.getDetail());
            rows.addView(row);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(rows)
                .setPositiveButton(R.string.statistic_close, null);
        // Delete is offered only for event rows. This relies on the list's last clicked position
        // being the row whose details are shown.
        if (list.getLastClickPosition() >= COUNTERS) {
            // The button does not delete directly: it sends the delete menu id to the presenter,
            // the same route a menu item takes.
            builder.setNeutralButton(R.string.list_delete, (dialog, which) -> presenter.onMenuItemSelected(MenuIds.MENU_DELETE_ITEM));
        }
        if (browserIntent != null) {
            // Shown only when the presenter supplies an intent. When no app can handle it, the
            // exception is logged and nothing opens.
            builder.setNegativeButton(R.string.statistic_description, (dialog, which) -> {
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    DateFormatter.logException(e);
                }
            });
        }
        builder.show();
    }

    @Override
    public void showDeleteDialog() {
        // The record is looked up again from the last clicked position. A null record or a
        // negative id, as on totals rows, shows no dialog.
        final StatisticRecord record = getItem(list.getLastClickPosition());
        if (record == null || record.id < 0) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.statistic_delete_item_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Deletes the single event by its _id, then reloads the cursor itself as well.
                    requireContext().getContentResolver().delete(EventUris.getUri(), "_id=?",
                            new String[]{String.valueOf(record.id)});
                    presenter.reloadCursor();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showMultipleDeleteDialog() {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.statistic_delete_all_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> presenter.onClearStatistics())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void clearList() {
        // After the cursor is closed and nulled, the notify makes getItemCount report 0, so no row
        // reads the closed cursor.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCursor(Cursor cursor) {
        // The new cursor is installed and the list notified before the old one is closed. Passing
        // the same cursor again refreshes the list without closing it.
        final Cursor old = this.cursor;
        this.cursor = cursor;
        adapter.notifyDataSetChanged();
        if (old != null && old != cursor) {
            old.close();
        }
    }

    /**
     * Maps a record type to an icon. Types 1, 3, 6 and 7 have their own, and everything else,
     * including the totals' types 4 and 5, falls back to the threat icon.
     */
    private static int iconOf(int type) {
        switch (type) {
            case 1:
                return IconResources.ICON_EVENT;
            case 3:
                return IconResources.ICON_FILE;
            case 6:
            case 7:
                return IconResources.ICON_APP;
            default:
                return IconResources.ICON_THREAT;
        }
    }

    /**
     * A row of the statistics item layout; the quarantine list shows its entries in the same rows.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView text;
        public final TextView date;

        RowHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.statistic_icon);
            title = view.findViewById(R.id.statistic_title);
            text = view.findViewById(R.id.statistic_text);
            date = view.findViewById(R.id.statistic_date);
        }

        /**
         * Inflates with attachToRoot false, since RecyclerView attaches the row itself.
         */
        public static RowHolder create(ViewGroup parent) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.statistics_item, parent, false));
        }
    }

    private class StatisticsAdapter extends BeautifulAdapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return RowHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            final StatisticRecord record = getItem(position);
            holder.icon.setImageDrawable(DrawableLoader.load(holder.itemView.getContext(), iconOf(record.type)));
            holder.title.setText(StatisticRecord.getTitleResource(record.type));
            // Totals rows show only their count and a blank date; the date carried in their record
            // is not displayed here.
            if (position < COUNTERS) {
                holder.text.setText(record.name);
                holder.date.setText("");
            } else {
                final int action = StatisticRecord.getActionResource(record.actionCode);
                final int event = StatisticRecord.getEventResource(record.eventCode);
                // The event text joins the name, the event text and the action text with commas,
                // and a resource of 0 counts as absent. A name with only an action resource gives
                // "name, action"; nothing at all gives an empty line.
                final StringBuilder text = new StringBuilder();
                if (record.name != null) {
                    text.append(record.name);
                }
                for (int res : new int[]{event, action}) {
                    if (res != 0) {
                        text.append(text.length() > 0 ? ", " : "").append(getString(res));
                    }
                }
                holder.text.setText(text);
                holder.date.setText(DateFormatter.format(record.date));
            }
            bindEvents(holder, position);
        }

        @Override
        public int getItemCount() {
            // Totals and events are counted together, since both come from the same cursor.
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}

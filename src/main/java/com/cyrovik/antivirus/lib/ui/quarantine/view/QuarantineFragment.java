/*
 * Shows a reversed copy of QuarantineManager's records in a BeautifulRecyclerView and serves as
 * that list's SelectionCallbacks. Every change, whether restore, delete or bulk removal, goes
 * through QuarantineManager and is followed by reload. reload drops the manager's cache, reads the
 * index again and refreshes the adapter and the empty text. Positions from the list index into the
 * local copy, so they stay valid until the next reload. Details open in a dialog built from
 * QuarantineDetail rows, with restore and delete buttons.
 */
package com.cyrovik.antivirus.lib.ui.quarantine.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.quarantine.QInfo;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;
import com.cyrovik.antivirus.lib.ui.quarantine.model.QuarantineDetail;
import com.cyrovik.antivirus.lib.ui.recycler.BeautifulActionButton;
import com.cyrovik.antivirus.lib.ui.recycler.BeautifulRecyclerView;
import com.cyrovik.antivirus.lib.ui.statistics.view.StatisticsFragment.RowHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BeautifulAdapter;
import unnamed.DateFormatter;
import unnamed.DrawableLoader;
import unnamed.IconResources;

/**
 * The quarantine page: the quarantined files newest first. A row opens its details; swiped left
 * it offers details, restore and delete; long-pressed rows are selected for deletion.
 */
public class QuarantineFragment extends Fragment implements BeautifulRecyclerView.SelectionCallbacks {

    /**
     * The adapter reads the fragment's entries field directly, so every replacement of that list
     * is followed by a notify.
     */
    private final QuarantineAdapter adapter = new QuarantineAdapter();
    private BeautifulRecyclerView list;
    private ActionMode actionMode;
    private TextView emptyText;
    /**
     * Starts empty so the adapter shows nothing before the first reload in onStart.
     */
    private List<QInfo> entries = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.quarantine_fragment, container, false);
        emptyText = view.findViewById(R.id.quarantine_empty);
        // The swipe buttons come in the order info, restore, delete, and performAction treats any
        // type other than INFO or RESTORE as delete.
        list = BeautifulRecyclerView.builder()
                .setSwipeActionButtons(new ArrayList<>(Arrays.asList(
                        new BeautifulActionButton(BeautifulRecyclerView.ActionType.INFO, R.drawable.quarantine_info,
                                ContextCompat.getColor(inflater.getContext(), R.color.quarantine_info)),
                        new BeautifulActionButton(BeautifulRecyclerView.ActionType.RESTORE, R.drawable.quarantine_restore,
                                ContextCompat.getColor(inflater.getContext(), R.color.quarantine_restore)),
                        new BeautifulActionButton(BeautifulRecyclerView.ActionType.DELETE, IconResources.DELETE_ICON,
                                ContextCompat.getColor(inflater.getContext(), R.color.list_swipe_background)))))
                .setDeleteMessage(false)
                .setAdapter(this, adapter);
        list.attachWithLinearLayout(view.findViewById(R.id.quarantine_list), true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloaded on every start, so files quarantined while the page was away appear.
        reload();
    }

    private void reload() {
        // Releasing first forces a fresh read of the index file instead of the manager's cached
        // list.
        QuarantineManager.getInstance().release();
        // A copy is taken so that reversing it leaves the manager's own list oldest first.
        entries = new ArrayList<>(QuarantineManager.getEntries());
        // add appends, so reversing puts the newest record at the top.
        Collections.reverse(entries);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void restore(QInfo info) {
        final boolean restored = QuarantineManager.getInstance().restore(info);
        // Both messages take the original path as their format argument.
        Toast.makeText(requireContext(), getString(restored ? R.string.quarantine_restored
                : R.string.quarantine_restore_failed, info.oldPath), Toast.LENGTH_LONG).show();
        // Reloaded even after a failed restore; the entry then stays listed.
        reload();
    }

    private void delete(QInfo info) {
        QuarantineManager.getInstance().remove(info);
        reload();
    }

    private void showDetails(final QInfo info) {
        final LinearLayout rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        // Each detail reuses the statistics detail row, with its icon hidden and its description
        // shown.
        for (QuarantineDetail detail : QuarantineDetail.createDetails(info)) {
            final View row = getLayoutInflater().inflate(R.layout.statistics_detail_item, rows, false);
            row.findViewById(R.id.detail_icon).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.detail_title)).setText(detail.getTitleRes());
            ((TextView) row.findViewById(R.id.detail_value)).setText(detail.getValue());
            final TextView description = row.findViewById(R.id.detail_description);
            description.setText(detail.getDescriptionRes());
            description.setVisibility(View.VISIBLE);
            rows.addView(row);
        }
        // The dialog's buttons call the same restore and delete as the swipe buttons.
        new AlertDialog.Builder(requireContext())
                .setTitle(info.virusName)
                .setView(rows)
                .setPositiveButton(R.string.quarantine_restore, (dialog, which) -> restore(info))
                .setNeutralButton(R.string.list_delete, (dialog, which) -> delete(info))
                .setNegativeButton(R.string.statistic_close, null)
                .show();
    }

    @Override
    public boolean isSelectable(int position) {
        return true;
    }

    @Override
    public void selectPosition(int position) {
        showDetails(entries.get(position));
    }

    @Override
    public void startActionMode() {
        // The list itself serves as the action mode's callback.
        actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(list);
    }

    @Override
    public void performAction(int position, BeautifulRecyclerView.ActionType actionType) {
        // The position indexes the local reversed copy, so it matches the row as shown.
        final QInfo info = entries.get(position);
        if (actionType == BeautifulRecyclerView.ActionType.INFO) {
            showDetails(info);
        } else if (actionType == BeautifulRecyclerView.ActionType.RESTORE) {
            restore(info);
        } else {
            delete(info);
        }
    }

    @Override
    public void restoreItems() {
    }

    @Override
    public void confirmDelete() {
    }

    @Override
    public void updateTitle(int position, String title) {
        // Null when no action mode has started or it has already been finished.
        if (actionMode != null) {
            actionMode.setTitle(title);
        }
    }

    @Override
    public void removeItems(List<Integer> positions) {
        for (int position : positions) {
            // Every position is read from the same copy before the reload, so earlier removals do
            // not shift later positions.
            QuarantineManager.getInstance().remove(entries.get(position));
        }
        reload();
    }

    @Override
    public void removeItem(int position) {
        delete(entries.get(position));
    }

    @Override
    public void finishActionMode() {
        // The field is cleared before finish, so a call back into this method while the mode ends
        // finds null and does not finish it twice.
        final ActionMode mode = actionMode;
        actionMode = null;
        if (mode != null) {
            mode.finish();
        }
        adapter.notifyDataSetChanged();
    }

    private class QuarantineAdapter extends BeautifulAdapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return RowHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            final QInfo info = entries.get(position);
            // Every row shows the same threat icon.
            holder.icon.setImageDrawable(DrawableLoader.load(holder.itemView.getContext(), IconResources.ICON_THREAT));
            holder.title.setText(info.virusName);
            // Shows only the original file name, without its folder.
            holder.text.setText(new File(info.oldPath).getName());
            // Formats the quarantine time from the record's Date in milliseconds.
            holder.date.setText(DateFormatter.formatDate(info.date.getTime()));
            bindEvents(holder, position);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}

/*
 * Holds whatever QuarantineManager.getEntries returned at construction and reverses it on reading,
 * so the newest entry is shown first. QuarantinePartFor3_0 builds a new adapter on each resume.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.quarantine.QInfo;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;

import java.util.List;

/**
 * The quarantine as a list, newest first: the threat's name over the file's former path.
 */
public class StatQrListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<QInfo> entries;

    public StatQrListAdapter(Context context, Activity activity) {
        this.activity = activity;
        entries = QuarantineManager.getEntries();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public QInfo getItem(int position) {
        // Position p maps to index size - 1 - p. With 3 entries, row 0 shows entry 2 and row 2
        // shows entry 0.
        return entries.get(entries.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the displayed position, not the entry's index in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both lines are set again on every call, so a recycled row shows only the current entry.
        final View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).virusName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).oldPath);
        return view;
    }
}

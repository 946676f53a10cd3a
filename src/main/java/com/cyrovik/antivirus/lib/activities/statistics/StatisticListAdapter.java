/*
 * Builds every row once, in the constructor, from two content provider queries, and afterwards
 * only serves them. First come the three totals from GENERAL_CONTENT_URI, then one row per log
 * event from LOG_CONTENT_URI, newest first. Each row is a title and a detail shown in a two-line
 * item. Later changes to the data show only in a new adapter, which is why ClearStatisticTask and
 * StatisticPartFor3_0 create fresh ones.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.statistic.StatisticContract;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatter;
import unnamed.StatisticRecord;

/**
 * The statistics as a list: the three totals, then the events newest first.
 */
public class StatisticListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Each entry is {title, detail}, used for text1 and text2.
     */
    private final List<String[]> rows = new ArrayList<>();

    public StatisticListAdapter(Context context, Activity activity) {
        this.activity = activity;
        // try-with-resources closes the cursor, and a null cursor from the query is allowed there.
        try (Cursor totals = context.getContentResolver().query(StatisticContract.GENERAL_CONTENT_URI,
                new String[]{"FilesChecked", "ThreatFound", "ThreatHealed"}, null, null, null)) {
            // Only the first row is read. A null or empty cursor adds no total rows and the list
            // starts with the events.
            if (totals != null && totals.moveToFirst()) {
                for (int i = 0; i < 3; i++) {
                    // Column i follows the order of the projection, and its title comes from code
                    // 3 + i. So FilesChecked, ThreatFound and ThreatHealed use codes 3, 4 and 5.
                    rows.add(new String[]{context.getString(StatisticRecord.getTitleResource(3 + i)),
                            String.valueOf(totals.getInt(i))});
                }
            }
        }
        // The query sorts by date DESC, so the newest event comes first.
        try (Cursor events = context.getContentResolver().query(StatisticContract.LOG_CONTENT_URI,
                new String[]{"info1", "info3", "text1", "date"}, null, null, "date DESC")) {
            while (events != null && events.moveToNext()) {
                // The detail is the formatted date, then ", text1" when text1 is not null, then ",
                // action" when an action exists. A date D with text1 "x" and no action gives "D,
                // x".
                final StringBuilder text = new StringBuilder(DateFormatter.format(events.getLong(3)));
                if (events.getString(2) != null) {
                    text.append(", ").append(events.getString(2));
                }
                // A resource id of 0 stands for an event with no action, which is left out of the
                // detail.
                final int action = StatisticRecord.getActionResource(events.getInt(1));
                if (action != 0) {
                    text.append(", ").append(context.getString(action));
                }
                // The row title comes from the event's info1 code through the same
                // getTitleResource that the totals use.
                rows.add(new String[]{context.getString(StatisticRecord.getTitleResource(events.getInt(0))), text.toString()});
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(rows.get(position)[0]);
        ((TextView) view.findViewById(android.R.id.text2)).setText(rows.get(position)[1]);
        return view;
    }
}

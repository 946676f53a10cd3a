/*
 * Shows the scan choices from the static itemNames and itemSubtitles of ScanerActivity, one
 * two-line row per name. The count comes from itemNames alone, so itemSubtitles must have an entry
 * for every name.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The three scan choices, each with its name and subtitle.
 */
public class ScanerListAdapter extends BaseAdapter {

    private final ScanerActivity activity;

    public ScanerListAdapter(ScanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ScanerActivity.itemNames.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the name string itself, and the id is its position.
        return ScanerActivity.itemNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A recycled row is reused as it is. Both texts are set on every call, so no old text is
        // left behind.
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) row.findViewById(android.R.id.text1)).setText(ScanerActivity.itemNames[position]);
        ((TextView) row.findViewById(android.R.id.text2)).setText(ScanerActivity.itemSubtitles[position]);
        return row;
    }
}

/*
 * Shows each quarantine entry as a row. The adapter keeps no list of its own: it reads the count
 * and every entry from the QuarantineManager singleton on each call, so a change there shows at
 * the next notifyDataSetChanged. A row shows the icon of the entry's package, with the default app
 * icon passed as fallback, the threat name and oldPath.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.quarantine.QInfo;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;
import com.cyrovik.antivirus.lib.util.Utils;

/**
 * The rows of the threat list: icon, threat name and the file's former path.
 */
public class VirusListAdapter extends BaseAdapter {

    private final VirusListActivityBase activity;

    public VirusListAdapter(VirusListActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return QuarantineManager.getInstance().getCount();
    }

    @Override
    public QInfo getItem(int position) {
        return QuarantineManager.getInstance().getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, which is also the entry's index in the manager.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Every field is set again below, so no data from an earlier
        // entry remains.
        final View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.virus_list_item, parent, false);
        // The position indexes the manager directly, oldest first, unlike StatQrListAdapter, which
        // reverses the order.
        final QInfo info = getItem(position);
        ((ImageView) view.findViewById(R.id.virus_item_icon)).setImageDrawable(
                Utils.getPackageIcon(info.packageName, R.drawable.default_app_icon));
        ((TextView) view.findViewById(R.id.virus_item_name)).setText(info.virusName);
        ((TextView) view.findViewById(R.id.virus_item_path)).setText(info.oldPath);
        return view;
    }
}

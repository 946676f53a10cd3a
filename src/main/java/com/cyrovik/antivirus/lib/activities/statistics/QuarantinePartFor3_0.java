/*
 * Builds a new adapter on every resume, so entries restored or deleted on QuarantineDetails are
 * gone when the user comes back.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.ListFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyrovik.antivirus.lib.R;

/**
 * The quarantine tab of StatQrTab3_0; a row opens QuarantineDetails.
 */
public class QuarantinePartFor3_0 extends ListFragment {

    @Override
    public void onResume() {
        super.onResume();
        setEmptyText(getString(R.string.quarantine_empty));
        setListAdapter(new StatQrListAdapter(getActivity(), getActivity()));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The list is shown newest first
        final Intent intent = new Intent(getActivity(), QuarantineDetails.class);
        // The rows are reversed, so a row is turned back into the manager's index. With 5 entries,
        // row 0 sends QrPos 4 and row 4 sends QrPos 0.
        intent.putExtra("QrPos", l.getAdapter().getCount() - 1 - position);
        startActivity(intent);
    }
}

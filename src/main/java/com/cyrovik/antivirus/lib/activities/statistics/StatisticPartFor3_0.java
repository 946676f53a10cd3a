/*
 * Builds a new StatisticListAdapter on every resume and on every refresh call, so the tab always
 * shows a fresh read of the statistics.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.ListFragment;

/**
 * The statistics tab of StatQrTab3_0.
 */
public class StatisticPartFor3_0 extends ListFragment {

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Public so that StatisticReloaderTask can reload the tab after it saves.
     */
    public void refresh() {
        setListAdapter(new StatisticListAdapter(getActivity(), getActivity()));
    }
}

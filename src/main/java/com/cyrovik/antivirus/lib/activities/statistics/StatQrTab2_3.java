/*
 * Builds the statistics screen as a two-tab TabHost. The tabs are "tab1" (statistics) and "tab2"
 * (quarantine), and each tab's content is its own activity started from an Intent. The "StatQrTab"
 * extra picks the tab that opens first.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.activities.CyroVikTabActvity;

public class StatQrTab2_3 extends CyroVikTabActvity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(String.format(getString(R.string.statistics_title),
                getString(R.string.app_name)));

        TabHost tabHost = getTabHost();

        tabHost.addTab(tabHost
                .newTabSpec("tab1")
                .setIndicator(
                        getString(R.string.statistics_tab),
                        getResources().getDrawable(R.drawable.tab_statistic))
                .setContent(
                        new Intent(this, StatisticPartFor2_3.class)));
        tabHost.addTab(tabHost
                .newTabSpec("tab2")
                .setIndicator(
                        getString(R.string.quarantine_tab),
                        getResources().getDrawable(R.drawable.tab_quarantine))
                .setContent(
                        new Intent(this, QuarantinPartFor2_3.class)));

        // The order of the addTab calls fixes the indexes: 0 is statistics and 1 is quarantine.
        // The "StatQrTab" extra is required.
        tabHost.setCurrentTab(getIntent().getExtras().getInt("StatQrTab"));

    }
}

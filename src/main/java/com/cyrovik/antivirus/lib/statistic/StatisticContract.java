/*
 * Sets the provider authority and builds the content URIs of its general and log tables from it;
 * the authority must match the provider's declaration for the resolver to reach it.
 */
package com.cyrovik.antivirus.lib.statistic;

import android.net.Uri;

/**
 * The addresses of the statistics provider's two tables.
 */
public class StatisticContract {

    public static final String AUTHORITY = "com.cyrovik.Statistics";

    /**
     * One row with the totals FilesChecked, ThreatFound and ThreatHealed.
     */
    public static final Uri GENERAL_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/general");

    /**
     * The event log: info1 (type), info2 (event), info3 (action), date, text1, text2, path.
     */
    public static final Uri LOG_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/log");
}

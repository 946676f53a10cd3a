package com.cyrovik.providers;

import com.cyrovik.antivirus.lib.statistic.StatisticProvider;

/**
 * Adds nothing to StatisticProvider; all behavior is inherited.
 */
public class LightProvider extends StatisticProvider {
}

package unnamed;

import com.cyrovik.providers.StatisticManager;

/**
 * The statistics' running totals of checked files and threats found.
 */
public class Counters {

    public void update(int filesChecked, int threatsFound) {
        StatisticManager.updateCounters(filesChecked, threatsFound);
    }
}

/*
 * Exposes three statistics managers behind an on/off flag that disable and refresh flip. The
 * managers are created once with the component and are never replaced.
 */
package unnamed;

import com.cyrovik.components.IComponent;
import com.cyrovik.providers.StatisticManager;

/**
 * The statistics as a component. It holds the per-scan managers: one for the fast scan, one for
 * the full scan and the default one for every other scan and the monitor, which writes its totals
 * at once.
 */
public class StatisticsComponent implements IComponent {

    private boolean enabled = true;
    private final StatisticManager fast = new StatisticManager(false);
    private final StatisticManager full = new StatisticManager(false);
    private final StatisticManager defaultManager = new StatisticManager(true);

    public StatisticManager fast() {
        return fast;
    }

    public StatisticManager full() {
        return full;
    }

    public StatisticManager defaultManager() {
        return defaultManager;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean disable(ComponentControlSource source) {
        // The source is ignored and disabling always succeeds. The managers are kept, so refresh
        // only turns the flag back on and goes on using them.
        enabled = false;
        return true;
    }

    @Override
    public void refresh() {
        enabled = true;
    }
}

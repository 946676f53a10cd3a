package unnamed;

import com.cyrovik.components.IComponent;

/**
 * The statistics as a component.
 */
public class StatisticsComponent implements IComponent {

    private boolean enabled = true;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean disable(ComponentControlSource source) {
        enabled = false;
        return true;
    }

    @Override
    public void refresh() {
        enabled = true;
    }
}

/*
 * Exposes the licence as a component: it counts as enabled when the licence manager reports a
 * valid licence.
 */
package unnamed;

import com.cyrovik.components.IComponent;

/**
 * The licence as a component: enabled while the licence is valid; disabling it drops the keys.
 */
public class LicenseComponent implements IComponent {

    @Override
    public boolean isEnabled() {
        return AppComponents.getInstance().getLicenseManager().isLicenseValid();
    }

    @Override
    public boolean disable(ComponentControlSource source) {
        // Every stored key is removed and true is returned, whatever the source.
        LicenseStorage.clear();
        return true;
    }

    @Override
    public void refresh() {
        Logger.log("License valid: " + isEnabled());
    }
}

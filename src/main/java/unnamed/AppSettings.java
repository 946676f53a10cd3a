/*
 * Eager singleton with no state of its own. Both methods fetch the current Settings from the
 * locator on each call, so they follow a rebuilt locator.
 */
package unnamed;

/**
 * The settings as the network helpers read them; the values live in {@link Settings}.
 */
public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public Settings getNetworkSettings() {
        return AppComponents.getInstance().getSettings();
    }

    public boolean isAutomaticUpdate() {
        return getNetworkSettings().isAutoUpdateEnabled();
    }
}

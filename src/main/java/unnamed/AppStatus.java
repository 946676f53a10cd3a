/*
 * Defers the restriction check to DateFormatter.isFullVersionRequired and keeps no state.
 */
package unnamed;

/**
 * The app's status: restricted while no valid licence is activated.
 */
public class AppStatus {

    public boolean isRestricted() {
        return DateFormatter.isFullVersionRequired();
    }
}

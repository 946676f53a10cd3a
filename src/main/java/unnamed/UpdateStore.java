/*
 * Reads and writes one long in the app's shared preferences through AppComponents; a missing key
 * reads as 0, and apply writes asynchronously.
 */
package unnamed;

/**
 * The time of the last finished virus-base update, kept in the settings; 0 when the bases are the
 * bundled ones.
 */
public class UpdateStore {

    public static final String LAST_UPDATE = "last_update";

    public long getLastUpdate() {
        return AppComponents.getInstance().getSettings().getPreferences().getLong(LAST_UPDATE, 0L);
    }

    public void setLastUpdate(long time) {
        AppComponents.getInstance().getSettings().getPreferences().edit().putLong(LAST_UPDATE, time).apply();
    }
}

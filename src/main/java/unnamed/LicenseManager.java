/*
 * Derives the licence state from the stored keys each time it is asked, with no cached value.
 */
package unnamed;

/**
 * The licence state, read from the stored licence keys: activated when a key is stored, expired
 * when every stored key has passed its expiry time, valid when activated and not expired.
 */
public class LicenseManager {

    private final LicenseStorage storage = new LicenseStorage();

    public LicenseStorage getStorage() {
        return storage;
    }

    public boolean isActivated() {
        return storage.getCount() > 0;
    }

    public boolean isExpired() {
        // Uses the latest expiry: keys expiring at 100 and 300 are not expired when now is 200,
        // and are expired when now is 400.
        return isActivated() && storage.getLatestExpiry() < System.currentTimeMillis();
    }

    public boolean isLicenseValid() {
        return isActivated() && !isExpired();
    }
}

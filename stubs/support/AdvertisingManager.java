package support;

import android.graphics.Bitmap;

/**
 * STAND-IN for the advertising service of the older main screen (an ad service is not rebuilt):
 * it holds no banner, so the screen hides its advertising view.
 */
public class AdvertisingManager {

    private static final AdvertisingManager instance = new AdvertisingManager();

    /**
     * The banner image and the address it opens; none here.
     */
    public Bitmap banner;
    public String bannerLink;

    public static AdvertisingManager getInstance() {
        return instance;
    }

    /**
     * Asks the service for a new banner: there is none.
     */
    public void reload() {
    }
}

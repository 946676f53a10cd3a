/*
 * Builds service addresses by appending a fixed path to a server base. The base is read from the
 * default shared preferences, falling back to the server_url string resource. Each call rereads
 * the setting, so a changed server applies to the next address built.
 */
package unnamed;

import androidx.preference.PreferenceManager;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The addresses the app opens and calls. They all lie on the server named by the setting
 * "server_url" (by default the string resource server_url).
 */
public class UrlProvider {

    public static final String SERVER_URL = "server_url";

    /**
     * Ids accepted by getUrl; the numbering has gaps, and any other value throws
     * IllegalArgumentException.
     */
    public static final int FULL_VERSION = 1;

    public static final int UPDATE_DRL = 2;

    public static final int VIRUS_SEND = 10;
    public static final int SHORT_LINK = 11;

    public static String getServer() {
        return PreferenceManager.getDefaultSharedPreferences(MyContext.getContext())
                .getString(SERVER_URL, MyContext.getContext().getString(R.string.server_url));
    }

    /**
     * With base B, UPDATE_DRL gives "B/update.drl"; a base ending in a slash would give a double
     * slash, since nothing trims it.
     */
    public static String getUrl(int id) {
        switch (id) {
            case FULL_VERSION:
                return getServer() + "/full";
            case UPDATE_DRL:
                return getServer() + "/update.drl";
            case VIRUS_SEND:
                return getServer() + "/send";
            case SHORT_LINK:
                return getServer() + "/short";
            default:
                throw new IllegalArgumentException("No address " + id);
        }
    }
}

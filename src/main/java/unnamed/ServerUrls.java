package unnamed;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Addresses of the maker's web pages.
 */
public class ServerUrls {

    /**
     * The threat description site; a threat's name appended gives its page.
     */
    public static String getBaseUrl() {
        return MyContext.getContext().getString(R.string.threat_description_url);
    }
}

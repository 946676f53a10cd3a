/*
 * Factory that fills a ThreatDialog through build with the full-version title and message, the
 * given package name and a single ok action.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Tells that the threat could not be removed and that this needs the full version.
 */
public class AppRootDialog extends ThreatDialog {

    public static AppRootDialog create(String packageName) {
        return build(new AppRootDialog(), R.string.threats_full_version_title, R.string.threats_full_version_message, packageName, "ok", null);
    }
}

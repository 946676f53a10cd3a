package unnamed;

import com.cyrovik.R;

/**
 * Drawables, titles and layouts of the screens (stands for R).
 */
public class IconResources {

    // issue 8: settings, permission, licence, toasts, notifications
    public static final int CONTENT_LAYOUT = R.layout.permission_activity;
    public static final int FOOTER_LAYOUT = R.layout.permission_footer;
    // issue 6: monitor
    public static final int ICON_THREAT = R.drawable.monitor_threat;
    public static final int ICON_NO_THREAT = R.drawable.monitor_no_threat;
}

package unnamed;

import com.cyrovik.R;

/**
 * Drawables, titles and layouts of the screens (stands for R).
 */
public class IconResources {

    // issue 6: monitor
    public static final int ICON_THREAT = R.drawable.monitor_threat;
    public static final int ICON_NO_THREAT = R.drawable.monitor_no_threat;
}

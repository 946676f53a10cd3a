package unnamed;

import com.cyrovik.R;

/**
 * Colours (stand for R.color).
 */
public class ColorResources {

    public static final int accentColor = R.color.threats_accent;
    public static final int backgroundColor = R.color.threats_background;

    public static final int COLOR_ENABLE = R.color.statistic_enable;
    public static final int COLOR_DISABLE = R.color.statistic_disable;
    public static final int COLOR_ERROR = R.color.statistic_error;
    public static final int COLOR_ATTENTION = R.color.statistic_attention;
    public static final int SWIPE_BACKGROUND = R.color.list_swipe_background;
}

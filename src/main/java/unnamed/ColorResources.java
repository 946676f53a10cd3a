package unnamed;

import com.cyrovik.R;

/**
 * Colours of the screens (stands for R.color).
 */
public class ColorResources {

    // issue 7: statistics and quarantine
    public static final int COLOR_ENABLE = R.color.statistic_enable;
    public static final int COLOR_DISABLE = R.color.statistic_disable;
    public static final int COLOR_ERROR = R.color.statistic_error;
    public static final int COLOR_ATTENTION = R.color.statistic_attention;
    public static final int SWIPE_BACKGROUND = R.color.list_swipe_background;
}

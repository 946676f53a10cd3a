package unnamed;

import com.cyrovik.R;

/**
 * Colours (stand for R.color).
 */
public class ColorResources {

    // issue 4: threats
    public static final int accentColor = R.color.threats_accent;
    public static final int backgroundColor = R.color.threats_background;
}

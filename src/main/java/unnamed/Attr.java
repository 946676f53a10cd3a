/*
 * Holds one constant that copies the round image view style attribute id.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Theme attributes of the custom views (stands for R).
 */
public class Attr {

    public static final int ROUND_IMAGE_VIEW_STYLE = R.attr.roundImageViewStyle;
}

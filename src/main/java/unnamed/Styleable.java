/*
 * Gathers the attribute sets of two custom views so their code can read them through one class.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Attribute sets of the custom views (stands for R).
 */
public class Styleable {

    /**
     * Each int[] is the set passed to obtainStyledAttributes, and each matching int constant is
     * the index of one attribute within that set.
     */
    public static final int[] RoundImageView = R.styleable.RoundImageView;
    public static final int RoundImageView_cornerRadius = R.styleable.RoundImageView_cornerRadius;
    public static final int RoundImageView_circular = R.styleable.RoundImageView_circular;
    public static final int[] SwipeableViewPager = R.styleable.SwipeableViewPager;
    public static final int SwipeableViewPager_swipeEnabled = R.styleable.SwipeableViewPager_swipeEnabled;
}

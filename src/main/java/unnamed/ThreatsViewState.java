/*
 * Integer codes for the threats screen's group actions, passed to ThreatsView.setViewState; the
 * value 0 has no constant.
 */
package unnamed;

/**
 * Which group actions the threats screen offers: none (0), delete, or delete and quarantine.
 */
public class ThreatsViewState {

    public static final int DELETABLE = 1;
    public static final int BOTH = 2;
}

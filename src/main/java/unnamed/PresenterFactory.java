/*
 * An eagerly created singleton reached through get(). Every createThreatsPresenter call returns a
 * new presenter, so screens share no presenter state.
 */
package unnamed;

import com.cyrovik.antivirus.lib.ui.threats.presenter.ThreatsFragmentPresenter;

/**
 * Creates the screens' presenters.
 */
public class PresenterFactory {

    private static final PresenterFactory instance = new PresenterFactory();

    public static PresenterFactory get() {
        return instance;
    }

    public ThreatsFragmentPresenter createThreatsPresenter() {
        return new ThreatsFragmentPresenter();
    }
}

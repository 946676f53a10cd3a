/*
 * Callbacks from the statistics screen to its presenter: lifecycle steps, clearing all statistics,
 * list interactions by adapter position, and the result of a text input identified by its request
 * code.
 */
package unnamed;

import android.os.Bundle;

import com.cyrovik.antivirus.lib.ui.recycler.BeautifulRecyclerView;

import java.util.List;

/**
 * What the statistics page tells its presenter.
 */
public interface StatisticPresenterListener {

    void onFragmentCreated(Bundle savedInstanceState);

    void onClearStatistics();

    void onViewStarted();

    void onViewResumed();

    void onViewPaused();

    void onViewStopped();

    void onItemAction(int position, BeautifulRecyclerView.ActionType type);

    boolean onItemLongClicked(int position);

    void onItemsSelected(List<Integer> positions);

    void onItemRemoved(int position);

    void onInputResult(int requestCode, String value);
}

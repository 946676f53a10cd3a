package unnamed;

import com.cyrovik.antivirus.lib.ui.recycler.BeautifulRecyclerView;

import java.util.List;

/**
 * The base of the screens' presenters: it holds the view and answers the list callbacks of a
 * BeautifulRecyclerView for a list whose rows are neither selected nor swiped.
 */
public class BasePresenter {

    private Object view;

    public BasePresenter(Object view) {
        this.view = view;
    }

    public Object getView() {
        return view;
    }

    public void setView(Object view) {
        this.view = view;
    }

    /**
     * True when the presenter handled the menu item.
     */
    public boolean onMenuItemSelected(int itemId) {
        return false;
    }

    public boolean isSelectable(int position) {
        return false;
    }

    public void startActionMode() {
    }

    public void performAction(int position, BeautifulRecyclerView.ActionType actionType) {
    }

    public void restoreItems() {
    }

    public void confirmDelete() {
    }

    public void updateTitle(int position, String title) {
    }

    public void removeItems(List<Integer> positions) {
    }

    public void removeItem(int position) {
    }

    public void finishActionMode() {
    }
}

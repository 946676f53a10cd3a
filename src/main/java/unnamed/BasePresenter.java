package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.cyrovik.antivirus.lib.ui.recycler.BeautifulRecyclerView;

import java.util.List;

/**
 * Base of the screens' presenters: it holds the view that the presenter drives; subclasses return
 * it under their view type. It answers the list callbacks of a BeautifulRecyclerView for a list
 * whose rows are neither selected nor swiped.
 */
public class BasePresenter {

    private Object view;

    public BasePresenter(Object view) {
        this.view = view;
    }

    public Object getView() {
        return view;
    }

    // The screen's lifecycle, menu and result calls, which a presenter
    // overrides as it needs

    public void setView(Object view) {
        this.view = view;
    }

    public void onCreate(Bundle args) {
    }

    public void onResume(Bundle savedState) {
    }

    public void onPause() {
    }

    /**
     * The screen is gone: the presenter lets go of it.
     */
    public void onDestroy() {
        view = null;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onStateChanged(int state) {
    }

    public boolean onOptionsItemSelected(int menuId) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // The menu and the list callbacks of a BeautifulRecyclerView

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

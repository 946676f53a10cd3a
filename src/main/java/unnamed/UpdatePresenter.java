/*
 * Callbacks the update page sends to its presenter: start, show details, cancel, and redraw
 * requests.
 */
package unnamed;

/**
 * What the update page asks of its presenter.
 */
public interface UpdatePresenter {

    void onStartUpdate();

    void onShowDetails();

    void onCancelUpdate();

    /**
     * Redraws the page; resetControllerState first re-reads whether the shared downloader runs.
     */
    void updateView(boolean animationUpdate, boolean resetControllerState);
}

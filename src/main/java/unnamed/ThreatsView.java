/*
 * Describes the threats screen to its presenter in two vocabularies. The abstract methods are the
 * ones the screen implements. The default methods carry the presenter's names and only forward to
 * them. Extending Navigator adds the navigation calls. A screen should override the abstract
 * methods, because overriding a default would bypass its abstract counterpart for presenter calls.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.cyrovik.antivirus.lib.ui.threats.model.ThreatAction;
import com.cyrovik.antivirus.lib.ui.threats.view.ThreatsFragment;

import java.util.List;

/**
 * The threats screen as its presenter sees it. The screen implements its own names; the
 * presenter's names for the same calls lead to them.
 */
public interface ThreatsView extends Navigator {

    /**
     * Receives the dialog to show together with the threat it concerns; showDialog reaches it.
     */
    void onDialogAction(ThreatsFragment.DialogId dialogId, ThreatInfoWrapper info);

    void showProgress(boolean show);

    void onThreatsLoaded(List<ThreatInfoWrapper> threats);

    void updateList(List<ThreatInfoWrapper> threats, boolean isFullUpdate);

    void bindThreatItem(ThreatInfoWrapper item);

    void onAction(ThreatAction action);

    void launchActivityForResult(Intent intent, int requestCode);

    void requestAppPermissions(String[] permissions, int requestCode);

    void onCardAccessRequest(String path, int code);

    void showToast(String message);

    /**
     * Takes the group-action codes of ThreatsViewState: 0, DELETABLE or BOTH.
     */
    void setViewState(int state);

    int getViewState();

    boolean isReady();

    Context getContext();

    default void showDialog(ThreatsFragment.DialogId dialogId, ThreatInfoWrapper info) {
        onDialogAction(dialogId, info);
    }

    default void setBusy(boolean busy) {
        showProgress(busy);
    }

    default void updateThreats(List<ThreatInfoWrapper> threats) {
        onThreatsLoaded(threats);
    }

    default void setSelectedThreat(ThreatInfoWrapper threat) {
        bindThreatItem(threat);
    }

    default void displayAction(ThreatAction action) {
        onAction(action);
    }

    /**
     * Named like the platform's startActivityForResult but routed to launchActivityForResult, so
     * the screen chooses what actually launches the intent.
     */
    default void startActivityForResult(Intent intent, int requestCode) {
        launchActivityForResult(intent, requestCode);
    }

    default void requestPermissions(String[] permissions, int requestCode) {
        requestAppPermissions(permissions, requestCode);
    }

    default void requestDirectoryAccess(String path, int requestCode) {
        onCardAccessRequest(path, requestCode);
    }

    default void showMessage(String message) {
        showToast(message);
    }
}

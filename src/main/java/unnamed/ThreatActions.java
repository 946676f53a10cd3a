/*
 * Presenter contract of the threats screen: lifecycle steps; dialog, menu, activity and permission
 * results; and the actions on threats. The default methods translate the screen's names into
 * presenter calls, so an implementation supplies only the abstract methods. The restore and init
 * hooks do nothing unless they are overridden.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * What the threats screen asks of its presenter: the screen's names for the calls (load,
 * onItemSelected, on...Click) lead to the presenter's.
 */
public interface ThreatActions {

    void setView(Object view);

    void onCreate(Bundle args);

    void onResume(Bundle savedState);

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    void onStateChanged(int state);

    void onRetry();

    void onDialogInteraction(String tag);

    boolean onOptionsItemSelected(int menuId);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSelectionChanged(int position);

    void onCureClicked();

    void onDeleteClicked();

    void onQuarantineClicked();

    void onIgnoreClicked();

    void onReportFalseClicked();

    void onShowInfo();

    void onSystemUpgradeRequired(int infectedFrequency);

    /**
     * Loading means creation with no arguments.
     */
    default void load() {
        onCreate(null);
    }

    /**
     * This and the next two hooks are empty by default, so saved state and arguments reach the
     * presenter only if an implementation overrides them.
     */
    default void restoreState(Bundle savedState) {
    }

    default void onRestoreState(Bundle savedState) {
    }

    default void initWithArgs(Bundle args) {
    }

    /**
     * Selecting a row is reported as a selection change at that position.
     */
    default void onItemSelected(int position) {
        onSelectionChanged(position);
    }

    /**
     * The root button cures: the cure remounts the system area.
     */
    default void onRootClick() {
        onCureClicked();
    }

    /**
     * The button shown for every threat ignores it.
     */
    default void onCureClick() {
        onIgnoreClicked();
    }

    default void onQuarantineClick() {
        onQuarantineClicked();
    }

    default void onDeleteClick() {
        onDeleteClicked();
    }

    default void onReportClick() {
        onReportFalseClicked();
    }

    default void onInfoClick() {
        onShowInfo();
    }
}

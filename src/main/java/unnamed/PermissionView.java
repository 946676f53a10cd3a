/*
 * The permission screen as PermissionPresenter queries and changes it. getActivity is used for
 * permission checks, system requests and the result, so it must return an activity while the
 * presenter runs. The has…Fragment methods keep each group screen from being shown twice.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The permission screen as its presenter drives it.
 */
public interface PermissionView {

    boolean hasNotificationFragment();

    boolean hasStorageFragment();

    void showSnackbar(int resId);

    void showNotificationPermission(String[] permissions);

    void showStoragePermission(String[] permissions);

    boolean isPermissionFragmentShown();

    boolean isGeneralFragment();

    void showSettingsDialog();

    Activity getActivity();

    void dispatchAction(String action, int requestCode, Bundle bundle);

    void postAction(String action, int requestCode, Bundle args, long delay);

    void sendAction(String action);
}

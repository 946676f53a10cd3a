/*
 * Runs the screen that asks the user for permissions, acting as the view for a presenter that
 * decides which permissions are still missing. The permission list comes from the launching intent
 * or the presenter's defaults. It survives recreation through the saved state and is rechecked on
 * every resume and back-stack change. Notification and storage screens are pushed as tagged
 * fragments on the back stack, and those tags drive the title and the fragment queries. Delayed
 * actions go through a main-looper handler that is cleared in onDestroy.
 */
package com.cyrovik.antivirus.lib.ui.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import unnamed.AppComponents;
import unnamed.BaseActivity;
import unnamed.DialogShower;
import unnamed.DownloadResources;
import unnamed.IconResources;
import unnamed.MenuIds;
import unnamed.NotificationPermissionFragment;
import unnamed.PermissionFragment;
import unnamed.PermissionPresenter;
import unnamed.PermissionView;
import unnamed.SettingsDialogs;
import unnamed.StoragePermissionFragment;

public class PermissionActivity extends BaseActivity implements PermissionView {

  /**
   * These tags are also the back-stack entry names, and every fragment query and getScreenTitle
   * match on these exact strings.
   */
  private static final String NOTIFICATION_FRAGMENT = "PermissionNotificationFragment";
  private static final String STORAGE_FRAGMENT = "PermissionStorageFragment";
  private static final String SETTINGS_DIALOG = "PermissionSettingsDialog";
  /**
   * The bundle key and the intent extra share a value but are read from different sources: the
   * saved state in onCreate and the launching intent in loadPermissionsFromIntent.
   */
  private static final String BUNDLE_PERMISSIONS = "permissions";
  private static final String INTENT_PERMISSIONS = "permissions";
  private static final String BUTTON_CANCEL = "cancel";
  private static final String BUTTON_POSITIVE = "ok";
  private static final String ACTION_BACK = "back_pressed";
  /**
   * Request code passed by sendAction, which has no code of its own.
   */
  private static final int ACTION_NONE = 0;
  /**
   * Only permission results with this code are forwarded; results with any other code are dropped,
   * including the super call.
   */
  private static final int REQUEST_PERMISSION_CODE = 1;
  private static final int REQUEST_PERMISSION_SETTINGS_CODE = 2;

  public final PermissionPresenter presenter;
  /**
   * Null until onCreate restores a saved list or createPermissionFragment loads one from the
   * intent.
   */
  @Nullable public String[] permissions;
  public Handler handler;

  public PermissionActivity() {
    // Bound to the main looper so callbacks from postAction run on the UI thread.
    handler = new Handler(Looper.getMainLooper());
    presenter = AppComponents.getComponent().providePermissionPresenter();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only a recreated activity has a saved list; on first launch permissions stays null here.
    if (savedInstanceState != null) {
      permissions = savedInstanceState.getStringArray(BUNDLE_PERMISSIONS);
    }
    presenter.attachView(this);
    AppComponents.getCoreComponent()
        .getSettingsRepository()
        .refresh();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Hands the presenter a null view so it no longer holds this destroyed activity.
    presenter.attachView(null);
    // Delayed actions from postAction do not run on a destroyed activity.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onBackPressed() {
    // Pops one permission screen at a time, so back returns to the previous screen and only closes
    // the activity when the stack is empty.
    if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
      getSupportFragmentManager().popBackStackImmediate();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshPermissions();
  }

  @Override
  public void onBackStackChanged() {
    // The top fragment changed, so both the title and the permission state are recomputed.
    updateToolbarTitle();
    refreshPermissions();
  }

  @Override
  public void onDialogInteraction(String buttonName) {
    // Button names other than cancel and ok are ignored.
    switch(buttonName) {
      case BUTTON_CANCEL:
        presenter.onCancelClicked();
        break;
      case BUTTON_POSITIVE:
        presenter.onOkClicked();
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A return from the settings screen passes the current list to the presenter; every other
    // request code goes to super.
    if (requestCode == REQUEST_PERMISSION_SETTINGS_CODE) {
      presenter.handleActivityResult(permissions, requestCode);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    if (requestCode == REQUEST_PERMISSION_CODE && permissions != null && grantResults != null) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      presenter.onPermissionsResult(permissions, grantResults);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // A null list is stored as null and read back as null in onCreate.
    outState.putStringArray(BUNDLE_PERMISSIONS, permissions);
  }

  @Override
  public boolean hasNotificationFragment() {
    final Fragment fragment = getSupportFragmentManager().findFragmentByTag(NOTIFICATION_FRAGMENT);
    return fragment != null;
  }

  @Override
  public boolean hasStorageFragment() {
    final Fragment fragment = getSupportFragmentManager().findFragmentByTag(STORAGE_FRAGMENT);
    return fragment != null;
  }

  @Override
  public void showSnackbar(int resId) {
    Snackbar.make(findViewById(android.R.id.content), resId, Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void showNotificationPermission(String[] permissions) {
    final Fragment fragment = NotificationPermissionFragment.create(permissions);
    getSupportFragmentManager().beginTransaction()
        .addToBackStack(NOTIFICATION_FRAGMENT)
        .add(MenuIds.CONTAINER, fragment, NOTIFICATION_FRAGMENT)
        .commit();
  }

  @Override
  public void showStoragePermission(String[] permissions) {
    final Fragment fragment = StoragePermissionFragment.create(permissions);
    getSupportFragmentManager().beginTransaction()
        .addToBackStack(STORAGE_FRAGMENT)
        .add(MenuIds.CONTAINER, fragment, STORAGE_FRAGMENT)
        .commit();
  }

  @Override
  public boolean isPermissionFragmentShown() {
    // Returns false when there is no current fragment or it has no tag.
    final Fragment fragment = getCurrentFragment();
    if (fragment != null) {
      final String tag = fragment.getTag();
      if (tag != null) {
        return tag.equals(NOTIFICATION_FRAGMENT) || tag.equals(STORAGE_FRAGMENT);
      }
    }
    return false;
  }

  @Override
  public boolean isGeneralFragment() {
    // Exactly the negation of isPermissionFragmentShown, so it is true when no fragment or tag is
    // present.
    final Fragment fragment = getCurrentFragment();
    if (fragment != null) {
      final String tag = fragment.getTag();
      if (tag != null) {
        return !tag.equals(NOTIFICATION_FRAGMENT) && !tag.equals(STORAGE_FRAGMENT);
      }
    }
    return true;
  }

  @Override
  public void showSettingsDialog() {
    DialogShower.show(SettingsDialogs.createSettingsDialog(), getSupportFragmentManager(), SETTINGS_DIALOG);
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public void dispatchAction(String action, int requestCode, Bundle bundle) {
    // Only the back action is handled; any other action string does nothing.
    switch(action) {
      case ACTION_BACK:
        onBackPressed();
        break;
    }
  }

  @Override
  public void postAction(String action, int requestCode, @Nullable Bundle args, long delay) {
    // The delay is in milliseconds, and pending runs are dropped in onDestroy.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dispatchAction(action, requestCode, args);
      }
    }, delay);
  }

  @Override
  public void sendAction(String action) {
    // Goes through handleAction with request code 0 and a null bundle.
    handleAction(action, ACTION_NONE);
  }

  @Override
  public String getScreenTitle() {
    final Fragment fragment = getCurrentFragment();
    if (fragment != null) {
      final String tag = fragment.getTag();
      if (tag != null) {
        if (tag.equals(NOTIFICATION_FRAGMENT)) {
          return getString(DownloadResources.SCREEN_TITLE_NOTIFICATION);
        } else if (tag.equals(STORAGE_FRAGMENT)) {
          return getString(DownloadResources.SCREEN_TITLE_STORAGE);
        }
      }
    }
    return getString(DownloadResources.SCREEN_TITLE_DEFAULT);
  }

  @Override
  public Fragment createPermissionFragment() {
    // Reloads from the intent on each call, replacing any list restored from saved state.
    loadPermissionsFromIntent();
    return PermissionFragment.create(permissions);
  }

  @Override
  public int getContentLayout() {
    return IconResources.CONTENT_LAYOUT;
  }

  @Override
  public int getFooterLayout() {
    return IconResources.FOOTER_LAYOUT;
  }

  public final void loadPermissionsFromIntent() {
    final Intent intent = getIntent();
    // A missing extra falls back to the presenter's default permission list.
    permissions = intent.getStringArrayExtra(INTENT_PERMISSIONS);
    if (permissions == null) {
      permissions = presenter.getDefaultPermissions();
    }
  }

  public final void refreshPermissions() {
    // Missing permissions are requested only when shouldRequestPermissions returns false for the
    // current list and the presenter's requested step.
    if (!presenter.shouldRequestPermissions(permissions, presenter.getRequestedStep())) {
      presenter.requestMissingPermissions();
    }
  }

  public void handleAction(String action, int requestCode) {
    dispatchAction(action, requestCode, null);
  }

}

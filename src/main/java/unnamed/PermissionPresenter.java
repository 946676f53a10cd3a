/*
 * Keeps the screen's state in requestedStep and in the last stored permission set, and the view's
 * calls change both. shouldRequestPermissions and handleActivityResult store the set. onOkClicked
 * moves on to a system request or to the settings step. onPermissionsResult decides what to show
 * after the system dialog. Call attachView before anything except getDefaultPermissions, because
 * the other methods reach the activity through the view. Every finish sends the stored set back
 * under the "permissions" extra.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyrovik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides the permission screen: it waits for the user's OK while permissions are missing, asks
 * the system for them, shows the group that the system no longer asks for (the user allows it in
 * the app's settings), and finishes the screen with RESULT_OK once all are granted, or with
 * RESULT_CANCELED when the user cancels.
 */
public class PermissionPresenter {

    /**
     * These are the values of requestedStep. The view can read the current step through
     * getRequestedStep and hand it back to shouldRequestPermissions.
     */
    public static final int STEP_NONE = 0;
    public static final int STEP_REQUESTED = 1;
    public static final int STEP_SETTINGS = 2;

    /**
     * The request code for the system dialog. The settings screen is started with its own code.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;
    private static final int REQUEST_PERMISSION_SETTINGS_CODE = 2;
    private static final String ACTION_BACK = "back_pressed";

    private PermissionView view;
    /**
     * The set is empty until shouldRequestPermissions or handleActivityResult stores one. If
     * requestMissingPermissions runs before either, it finds nothing missing and finishes with
     * RESULT_OK.
     */
    private String[] permissions = new String[0];
    private int requestedStep = STEP_NONE;

    public void attachView(PermissionView view) {
        this.view = view;
    }

    public String[] getDefaultPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public int getRequestedStep() {
        return requestedStep;
    }

    /**
     * True while the screen waits for the user: some of the permissions is missing, or the system
     * has been asked and not answered yet.
     */
    public boolean shouldRequestPermissions(String[] permissions, int step) {
        this.permissions = permissions;
        // STEP_REQUESTED keeps the answer true even when everything is already granted, because
        // the system's reply still has to arrive through onPermissionsResult.
        return step == STEP_REQUESTED || getMissingPermissions(permissions).length > 0;
    }

    /**
     * Asks the system for the missing permissions; with none missing the screen is done.
     */
    public void requestMissingPermissions() {
        final String[] missing = getMissingPermissions(permissions);
        if (missing.length == 0) {
            finish(Activity.RESULT_OK);
        } else {
            // The step is set before asking, so shouldRequestPermissions keeps returning true
            // until onPermissionsResult resets it.
            requestedStep = STEP_REQUESTED;
            ActivityCompat.requestPermissions(view.getActivity(), missing, REQUEST_PERMISSION_CODE);
        }
    }

    public void onOkClicked() {
        // OK does something different in each step. In STEP_SETTINGS it opens the app's detail
        // settings. With a group fragment shown, it moves to STEP_SETTINGS and shows the settings
        // dialog. Otherwise it asks the system.
        if (requestedStep == STEP_SETTINGS) {
            final Activity activity = view.getActivity();
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTINGS_CODE);
        } else if (view.isPermissionFragmentShown()) {
            requestedStep = STEP_SETTINGS;
            view.showSettingsDialog();
        } else {
            requestMissingPermissions();
        }
    }

    public void onCancelClicked() {
        if (requestedStep == STEP_SETTINGS) {
            // Cancelling the settings dialog only goes back to STEP_NONE, and the screen stays
            // open.
            requestedStep = STEP_NONE;
        } else if (view.isGeneralFragment()) {
            finish(Activity.RESULT_CANCELED);
        } else {
            // On any fragment other than the general one, cancel is passed to the view as a back
            // action instead of finishing.
            view.sendAction(ACTION_BACK);
        }
    }

    public void onPermissionsResult(String[] permissions, int[] grantResults) {
        // The step is reset first, so none of the returns below leaves a request pending.
        requestedStep = STEP_NONE;
        // This checks the stored set, not the answered one. For example, if the system answers
        // only part of the set, the screen still finishes once every stored permission is granted.
        if (getMissingPermissions(this.permissions).length == 0) {
            finish(Activity.RESULT_OK);
            return;
        }
        final List<String> refusedStorage = new ArrayList<>();
        final List<String> refusedNotification = new ArrayList<>();
        // The loop is bounded by both arrays. An empty result, which the system gives when a
        // request is interrupted, skips the loop and leads to the settings dialog.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // A refusal that the system will still ask about again stops here with a hint. Only
            // refusals that the system will not ask about again go on to the grouping below.
            if (ActivityCompat.shouldShowRequestPermissionRationale(view.getActivity(), permissions[i])) {
                view.showSnackbar(R.string.permission_denied);
                return;
            }
            if (permissions[i].contains("STORAGE")) {
                refusedStorage.add(permissions[i]);
            } else if (permissions[i].contains("NOTIFICATION")) {
                refusedNotification.add(permissions[i]);
            }
        }
        // The system asks no more: the refused group's screen explains, else the settings are offered.
        if (!refusedStorage.isEmpty() && !view.hasStorageFragment()) {
            // Each group screen is shown only once, which the has…Fragment checks ensure. For
            // example, if storage is refused again after its screen was shown, the code falls
            // through to the settings dialog.
            view.showStoragePermission(refusedStorage.toArray(new String[0]));
        } else if (!refusedNotification.isEmpty() && !view.hasNotificationFragment()) {
            view.showNotificationPermission(refusedNotification.toArray(new String[0]));
        } else {
            requestedStep = STEP_SETTINGS;
            view.showSettingsDialog();
        }
    }

    /**
     * Back from the app's settings: done when all are granted, else the screen stays.
     */
    public void handleActivityResult(String[] permissions, int requestCode) {
        // This is called when the settings screen returns. It replaces the stored set with the
        // caller's array before checking it.
        requestedStep = STEP_NONE;
        this.permissions = permissions;
        if (getMissingPermissions(permissions).length == 0) {
            finish(Activity.RESULT_OK);
        } else {
            view.showSnackbar(R.string.permission_denied);
        }
    }

    private String[] getMissingPermissions(String[] permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // The check runs against the view's activity, so the view must still hold one.
            if (ContextCompat.checkSelfPermission(view.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    private void finish(int resultCode) {
        final Activity activity = view.getActivity();
        // RESULT_OK and RESULT_CANCELED both carry the stored array, so the caller sees which set
        // was asked.
        activity.setResult(resultCode, new Intent().putExtra("permissions", permissions));
        activity.finish();
    }
}

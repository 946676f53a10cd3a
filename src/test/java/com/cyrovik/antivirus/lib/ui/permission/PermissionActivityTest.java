/*
 * Drives PermissionActivity with a single storage permission passed in the "permissions" extra.
 * Pressing OK requests the permissions, and the result is fed back by calling
 * onRequestPermissionsResult directly. A grant finishes the screen with RESULT_OK. A denial shows
 * the storage group's fragment, from which two cancels lead through the general fragment to
 * RESULT_CANCELED. Back on the first screen finishes the activity.
 */
package com.cyrovik.antivirus.lib.ui.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.cyrovik.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private PermissionActivity start() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("permissions", STORAGE);
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    @Test
    public void grantedPermissionsFinishWithOk() {
        final PermissionActivity activity = start();
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.permission_ok).performClick();
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // The grant is recorded in the shadow application before the result is delivered, so any
        // permission check the activity makes while handling the result also sees it as granted.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void deniedPermissionsShowTheirGroupThenCancel() {
        final PermissionActivity activity = start();
        activity.findViewById(R.id.permission_ok).performClick();
        // Request code 1 is passed directly, and the test expects the activity to accept it as the
        // answer to the OK click. The idle then lets the storage fragment's transaction run.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(activity.hasStorageFragment());
        assertEquals(activity.getString(R.string.permission_title_storage), activity.getTitle().toString());
        activity.findViewById(R.id.permission_cancel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first cancel steps back from the storage fragment to the general one; only the
        // second cancel ends the activity.
        assertTrue(activity.isGeneralFragment());
        activity.findViewById(R.id.permission_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void backOnTheFirstScreenLeavesIt() {
        final PermissionActivity activity = start();
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}

/*
 * Permission screen for storage permissions; only its factory and its message differ from its base
 * PermissionFragment.
 */
package unnamed;

import com.cyrovik.R;

/**
 * The storage permissions that the system no longer asks for.
 */
public class StoragePermissionFragment extends PermissionFragment {

    public static StoragePermissionFragment create(String[] permissions) {
        // The given permissions are handed to the base through withPermissions.
        return withPermissions(new StoragePermissionFragment(), permissions);
    }

    @Override
    protected int getMessage() {
        return R.string.permission_message_storage;
    }
}

/*
 * A PermissionFragment that changes only the message text. create() stores the permissions through
 * the base class, so the permission groups are built exactly as in the base fragment.
 */
package unnamed;

import com.cyrovik.R;

/**
 * The notification permissions that the system no longer asks for.
 */
public class NotificationPermissionFragment extends PermissionFragment {

    public static NotificationPermissionFragment create(String[] permissions) {
        return withPermissions(new NotificationPermissionFragment(), permissions);
    }

    @Override
    protected int getMessage() {
        return R.string.permission_message_notification;
    }
}

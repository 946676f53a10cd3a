/*
 * A fragment that shows a message and one row per permission group, reading the permission names
 * from its arguments. create() and withPermissions() store the array under one key, onCreateView
 * reads it back, and getGroups sorts it. All storage permissions share one row, all notification
 * permissions share another, and every other permission gets its own row. Subclasses change only
 * the message through getMessage(), so the grouping is the same for all of them.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.permission.list.PermissionGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the asked permissions in groups (storage, notifications, the others) under a message.
 */
public class PermissionFragment extends Fragment {

    private static final String ARG_PERMISSIONS = "permissions";

    public static PermissionFragment create(String[] permissions) {
        return withPermissions(new PermissionFragment(), permissions);
    }

    /**
     * The method is generic so that a subclass factory gets its own type back without a cast. It
     * replaces any arguments that were set before.
     */
    static <T extends PermissionFragment> T withPermissions(T fragment, String[] permissions) {
        final Bundle args = new Bundle();
        args.putStringArray(ARG_PERMISSIONS, permissions);
        fragment.setArguments(args);
        return fragment;
    }

    protected int getMessage() {
        return R.string.permission_message_default;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.permission_fragment, container, false);
        ((TextView) view.findViewById(R.id.permission_message)).setText(getMessage());
        final ViewGroup list = view.findViewById(R.id.permission_groups);
        // The arguments must be set, because requireArguments() throws otherwise. A null array
        // produces no rows, because getGroups treats it as empty.
        for (PermissionGroupItem item : getGroups(requireArguments().getStringArray(ARG_PERMISSIONS))) {
            // The row is inflated with the list as parent but not attached, so it takes its layout
            // params from the list. addView then attaches it.
            final View row = inflater.inflate(R.layout.permission_group_item, list, false);
            ((ImageView) row.findViewById(R.id.permission_group_icon)).setImageResource(item.icon);
            ((TextView) row.findViewById(R.id.permission_group_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.permission_group_description)).setText(item.description);
            list.addView(row);
        }
        return view;
    }

    private List<PermissionGroupItem> getGroups(String[] permissions) {
        final List<String> storage = new ArrayList<>();
        final List<String> notification = new ArrayList<>();
        final List<PermissionGroupItem> groups = new ArrayList<>();
        // Permissions are grouped by substring. READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE
        // both go to storage, and POST_NOTIFICATIONS goes to notification.
        for (String permission : permissions == null ? new String[0] : permissions) {
            if (permission.contains("STORAGE")) {
                storage.add(permission);
            } else if (permission.contains("NOTIFICATION")) {
                notification.add(permission);
            } else {
                // The title is the text after the last dot, so android.permission.CAMERA shows
                // CAMERA. A name without a dot is shown whole, because lastIndexOf returns -1 and
                // the substring starts at 0.
                groups.add(new PermissionGroupItem(new String[]{permission},
                        permission.substring(permission.lastIndexOf('.') + 1),
                        getString(R.string.permission_description_other), R.drawable.permission_icon, true, false));
            }
        }
        // Both group rows are inserted at index 0, notification first and storage after. The final
        // order is storage, then notification, then the other permissions in the order given.
        if (!notification.isEmpty()) {
            groups.add(0, new PermissionGroupItem(notification.toArray(new String[0]),
                    getString(R.string.permission_title_notification),
                    getString(R.string.permission_description_notification), R.drawable.permission_icon, false, true));
        }
        if (!storage.isEmpty()) {
            groups.add(0, new PermissionGroupItem(storage.toArray(new String[0]),
                    getString(R.string.permission_title_storage),
                    getString(R.string.permission_description_storage), R.drawable.permission_icon, true, false));
        }
        return groups;
    }
}

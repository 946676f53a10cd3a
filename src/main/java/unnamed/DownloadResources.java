package unnamed;

import com.cyrovik.R;

/**
 * Strings of the screens and messages (stands for R).
 */
public class DownloadResources {

    // issue 8: settings, permission, licence, toasts, notifications
    public static final int SCREEN_TITLE_DEFAULT = R.string.permission_title_default;
    public static final int SCREEN_TITLE_NOTIFICATION = R.string.permission_title_notification;
    public static final int SCREEN_TITLE_STORAGE = R.string.permission_title_storage;
}

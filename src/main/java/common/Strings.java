/*
 * Maps the older screens' string names to resource ids in the app's R; the reset dialog's no
 * answer uses the platform's own cancel text.
 */
package common;

import com.cyrovik.R;

/**
 * Strings of the older tablet screens (stands for R).
 */
public class Strings {

    public static final int settings_title = R.string.navigation_settings;
    public static final int settings_reset = R.string.settings_reset;
    public static final int settings_reset_question = R.string.old_reset_message;
    public static final int app_name_long = R.string.app_name_long;
    public static final int settings_reset_question_yes = R.string.old_reset_confirm;
    public static final int settings_reset_question_no = android.R.string.cancel;
    public static final int settings_addition_title = R.string.old_settings_addition;
}

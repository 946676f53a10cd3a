/*
 * Reads the account string from the settings and maps an empty one to null, so callers need only a
 * null check.
 */
package unnamed;

import com.cyrovik.settings.AppSettings;

/**
 * The user's help-a-friend account: the e-mail entered on the registration screen.
 */
public class AccountHelper {

    public static String currentEmail() {
        final String account = AppSettings.instance().account();
        return account.isEmpty() ? null : account;
    }
}

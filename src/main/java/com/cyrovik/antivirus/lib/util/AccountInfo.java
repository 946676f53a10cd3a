/*
 * Finds an e-mail address among the device's accounts. Each getInstance call makes a new object
 * that holds only the application context, so keeping one does not keep an activity alive.
 */
package com.cyrovik.antivirus.lib.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The user's e-mail address as the device's accounts give it.
 */
public class AccountInfo {

    private final Context context;

    private AccountInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AccountInfo getInstance(Context context) {
        return new AccountInfo(context);
    }

    /**
     * The first account name that is an e-mail address, or "" when there is none.
     */
    public String getEmail() {
        for (Account account : AccountManager.get(context).getAccounts()) {
            // The first name containing "@" wins, in the order the account manager returns the
            // accounts; null names are skipped.
            if (account.name != null && account.name.contains("@")) {
                return account.name;
            }
        }
        return "";
    }
}

/*
 * Stand-in for the Hi account library's UserAccountStore, which is not rebuilt here. It reads the
 * signed-in Hi account from the app's SharedPreferences file "rlk_account" (PREFS_NAME): key
 * "user_id" (KEY_USER_ID), a String. With no user id stored there is no account.
 */
package com.rlk.misdk.account;

import android.content.Context;

public class UserAccountStore {
    public static final String PREFS_NAME = "rlk_account";
    public static final String KEY_USER_ID = "user_id";

    private final Context context;

    public UserAccountStore(Context context) {
        this.context = context;
    }

    public AccountInfo getAccount() {
        String userId = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_USER_ID, null);
        return userId == null ? null : new AccountInfo();
    }
}

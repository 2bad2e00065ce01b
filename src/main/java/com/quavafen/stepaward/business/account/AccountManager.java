package com.quavafen.stepaward.business.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login token, kept in preferences. An empty token means logged out.
 */
public class AccountManager {

    private static final String PREFS_NAME = "account";
    private static final String KEY_TOKEN = "token";

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static boolean isLoggedIn(Context context) {
        return !getToken(context).isEmpty();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * Wraps one private SharedPreferences file opened by name. Reads return "" or false for missing
 * keys, and writes commit at once.
 */
package com.renvelio.Model.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file by name. A missing string is "" and a missing flag is false.
 */
public class SharedPreferencesUtil {

    private static final String EMPTY = "";
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, EMPTY);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread; its success flag is not returned.
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}

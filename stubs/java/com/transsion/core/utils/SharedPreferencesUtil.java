/*
 * Stand-in for the maker's core library preferences helper (com.transsion.core.utils), which no
 * registry serves: a named file of the app's SharedPreferences, the same one that
 * Context.getSharedPreferences(name, ...) opens.
 */
package com.transsion.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.CoreUtil;

public final class SharedPreferencesUtil {
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static SharedPreferencesUtil getInstance(String name) {
        return new SharedPreferencesUtil(CoreUtil.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return mPreferences.getLong(key, 0L);
    }
}

/*
 * Stand-in for the maker's core library logger (com.transsion.core.log), which no registry
 * serves: it writes to android.util.Log under one tag, or under the tag given.
 */
package com.transsion.core.log;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "TUDC";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

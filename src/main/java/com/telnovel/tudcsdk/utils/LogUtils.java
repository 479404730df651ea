package com.telnovel.tudcsdk.utils;

import android.util.Log;

import java.io.File;

/**
 * Tagged logging through android.util.Log, and creation of the SDK's folders.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void mkdirectory(String path) {
        new File(path).mkdirs();
    }
}

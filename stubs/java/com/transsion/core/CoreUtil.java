/*
 * Stand-in for the maker's core library (com.transsion.core), which no registry serves: it keeps
 * the application context that the SDK hands it at start-up.
 */
package com.transsion.core;

import android.content.Context;

public final class CoreUtil {
    private static Context sContext;

    private CoreUtil() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}

/*
 * Stand-in for the Facebook SDK's FacebookSdk, which is not rebuilt here. It only records that
 * the SDK was initialized: no part of this stand-in needs the context or the app id.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }
}

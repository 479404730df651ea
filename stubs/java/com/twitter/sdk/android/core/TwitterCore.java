/*
 * Stand-in for the Twitter Kit's TwitterCore, which is not rebuilt here: the kit that Fabric.with
 * records, holding the app's auth config.
 */
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {
    private final TwitterAuthConfig authConfig;

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static TwitterCore getInstance() {
        return Fabric.getKit(TwitterCore.class);
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }
}

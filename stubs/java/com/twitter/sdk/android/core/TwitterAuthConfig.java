/*
 * Stand-in for the Twitter Kit's TwitterAuthConfig, which is not rebuilt here: the request code of
 * the authorize screen (140, the kit's default). The consumer key and secret are what the real kit
 * signs OAuth requests with; this stand-in makes none.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }

    public int getRequestCode() {
        return 140;
    }
}

/*
 * Stand-in for the Twitter Kit's TwitterAuthToken, which is not rebuilt here: the user's OAuth
 * token and secret. toString gives "token=...,secret=...", as the kit's does.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    private final String token;
    private final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    @Override
    public String toString() {
        return "token=" + token + ",secret=" + secret;
    }
}

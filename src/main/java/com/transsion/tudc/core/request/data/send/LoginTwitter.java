/*
 * Takes the token, the secret, then the open id, unlike BindTwitter's open-id-first order; as all
 * three are Strings, a swapped call still compiles.
 */
package com.transsion.tudc.core.request.data.send;

/**
 * Body of the Twitter log-in.
 */
public final class LoginTwitter {
    private final String oauthToken;
    private final String oauthTokenSecret;
    private final String openId;

    public LoginTwitter(String oauthToken, String oauthTokenSecret, String openId) {
        this.oauthToken = oauthToken;
        this.oauthTokenSecret = oauthTokenSecret;
        this.openId = openId;
    }
}

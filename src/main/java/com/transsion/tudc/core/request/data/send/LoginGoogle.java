/*
 * The constructor takes the open id, the ID token, then the auth code, the same order as
 * BindGoogle; all three fields are final.
 */
package com.transsion.tudc.core.request.data.send;

/**
 * Body of the Google log-in.
 */
public final class LoginGoogle {
    private final String openId;
    private final String idToken;
    private final String authCode;

    public LoginGoogle(String openId, String idToken, String authCode) {
        this.openId = openId;
        this.idToken = idToken;
        this.authCode = authCode;
    }
}

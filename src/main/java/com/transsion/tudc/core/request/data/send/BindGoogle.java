package com.transsion.tudc.core.request.data.send;

/**
 * Body that binds a Google account to the signed-in user.
 */
public final class BindGoogle {
    private final String openId;
    private final String idToken;
    private final String authCode;

    public BindGoogle(String openId, String idToken, String authCode) {
        this.openId = openId;
        this.idToken = idToken;
        this.authCode = authCode;
    }
}

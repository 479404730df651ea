package com.transsion.tudc.core.request.data.send;

/**
 * Body that binds a Facebook account to the signed-in user.
 */
public final class BindFacebook {
    private final String openId;
    private final String token;

    public BindFacebook(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }
}

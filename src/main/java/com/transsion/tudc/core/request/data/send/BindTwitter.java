package com.transsion.tudc.core.request.data.send;

/**
 * Body that binds a Twitter account to the signed-in user.
 */
public final class BindTwitter {
    private final String openId;
    private final String oauthToken;
    private final String oauthTokenSecret;

    public BindTwitter(String openId, String oauthToken, String oauthTokenSecret) {
        this.openId = openId;
        this.oauthToken = oauthToken;
        this.oauthTokenSecret = oauthTokenSecret;
    }
}

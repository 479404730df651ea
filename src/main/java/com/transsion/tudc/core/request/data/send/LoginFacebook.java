/*
 * Holds the Facebook open id and token in final fields set once by the constructor.
 */
package com.transsion.tudc.core.request.data.send;

/**
 * Body of the Facebook log-in.
 */
public final class LoginFacebook {
    private final String openId;
    private final String token;

    public LoginFacebook(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }
}

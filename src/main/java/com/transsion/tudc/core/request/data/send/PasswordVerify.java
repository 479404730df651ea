package com.transsion.tudc.core.request.data.send;

/**
 * Body that checks the signed-in user's password.
 */
public final class PasswordVerify {
    private final String pwd;

    public PasswordVerify(String pwd) {
        this.pwd = pwd;
    }
}

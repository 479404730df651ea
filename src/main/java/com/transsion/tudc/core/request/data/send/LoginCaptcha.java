/*
 * The fields are final and set once; unlike the int type or scene of CheckExist and LoginCommon,
 * type here is a String.
 */
package com.transsion.tudc.core.request.data.send;

/**
 * Body of the log-in by verification code.
 */
public final class LoginCaptcha {
    private final String account;
    private final String type;
    private final String verifyCode;

    public LoginCaptcha(String account, String type, String verifyCode) {
        this.account = account;
        this.type = type;
        this.verifyCode = verifyCode;
    }
}

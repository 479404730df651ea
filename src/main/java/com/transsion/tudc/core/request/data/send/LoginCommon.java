package com.transsion.tudc.core.request.data.send;

/**
 * Body of the password log-in; scene is the account kind (1 user name, 2 email, 3 phone).
 */
public final class LoginCommon {
    private final int scene;
    private final String account;
    private final String password;
    private final String verifyCode;

    public LoginCommon(int scene, String account, String password, String verifyCode) {
        this.scene = scene;
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
    }
}

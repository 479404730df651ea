package com.transsion.tudc.core.request.data.send;

/**
 * Body that sets a new password for an account, proven by a verification code.
 */
public final class PasswordReset {
    private final int type;
    private final String account;
    private final String verifyCode;
    private final String pwd1;
    private final String pwd2;

    public PasswordReset(int type, String account, String verifyCode, String pwd1, String pwd2) {
        this.type = type;
        this.account = account;
        this.verifyCode = verifyCode;
        this.pwd1 = pwd1;
        this.pwd2 = pwd2;
    }
}

/*
 * Pairs an email with its code and a type number in final fields that the constructor sets once;
 * nothing here reads them.
 */
package com.transsion.tudc.core.request.data.send;

/**
 * Body that checks an email verification code.
 */
public final class CheckVerifyEmailCode {
    private final String email;
    private final String verifyCode;
    private final int type;

    public CheckVerifyEmailCode(String email, String verifyCode, int type) {
        this.email = email;
        this.verifyCode = verifyCode;
        this.type = type;
    }
}

/*
 * Holds the country code, phone, code and a type number as final fields, set once by the
 * constructor and never read back here.
 */
package com.transsion.tudc.core.request.data.send;

/**
 * Body that checks an SMS verification code.
 */
public final class CheckVerifyCode {
    private final String cc;
    private final String phone;
    private final String captcha;
    private final int type;

    public CheckVerifyCode(String cc, String phone, String captcha, int type) {
        this.cc = cc;
        this.phone = phone;
        this.captcha = captcha;
        this.type = type;
    }
}

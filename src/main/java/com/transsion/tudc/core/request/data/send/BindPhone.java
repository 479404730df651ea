package com.transsion.tudc.core.request.data.send;

/**
 * Body that binds a phone number, checked by its verification code, to the signed-in user.
 */
public final class BindPhone {
    private final String cc;
    private final String phone;
    private final String captcha;

    public BindPhone(String cc, String phone, String captcha) {
        this.cc = cc;
        this.phone = phone;
        this.captcha = captcha;
    }
}

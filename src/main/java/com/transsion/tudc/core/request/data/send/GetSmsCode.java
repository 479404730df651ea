package com.transsion.tudc.core.request.data.send;

/**
 * Body that asks for a verification code by SMS.
 */
public final class GetSmsCode {
    private final int type;
    private final String phone;
    private final String cc;

    public GetSmsCode(int type, String phone, String cc) {
        this.type = type;
        this.phone = phone;
        this.cc = cc;
    }
}

package com.transsion.tudc.core.request.data.send;

/**
 * Body that asks for a verification code by email.
 */
public final class GetEmailCode {
    private final int type;
    private final String email;

    public GetEmailCode(int type, String email) {
        this.type = type;
        this.email = email;
    }
}

package com.transsion.tudc.core.request.data.send;

/**
 * Body that asks whether an account exists; type is the account kind (1 user name, 2 email, 3 phone).
 */
public final class CheckExist {
    private final int type;
    private final String cc;
    private final String account;

    public CheckExist(int type, String cc, String account) {
        this.type = type;
        this.cc = cc;
        this.account = account;
    }
}

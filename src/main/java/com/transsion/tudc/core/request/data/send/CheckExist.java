package com.transsion.tudc.core.request.data.send;

/**
 * Body that asks whether an account exists; type is the account kind (1 user name, 2 email, 3 phone);
 * the password is sent only where the caller gives one.
 */
public final class CheckExist {
    private final int type;
    private final String cc;
    private final String account;
    private final String password;

    public CheckExist(int type, String cc, String account, String password) {
        this.type = type;
        this.cc = cc;
        this.account = account;
        this.password = password;
    }
}

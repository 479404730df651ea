package com.transsion.tudc.core.request.data.send;

/**
 * Body that changes the signed-in user's password.
 */
public final class PasswordModify {
    private final String oldPwd;
    private final String newPwd;

    public PasswordModify(String oldPwd, String newPwd) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }
}

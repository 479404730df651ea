/*
 * Checks a password, and takes no user id, so the check is for the current user.
 */
package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Checks the current user's password.
 */
public interface IPasswordVerifyModel {
    public void passwordVerify(String password, Object name, TudcInnerListener.TudcPasswordVerifyListener l);
}

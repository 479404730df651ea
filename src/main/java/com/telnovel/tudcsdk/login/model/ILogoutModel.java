package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Logs the current user out.
 */
public interface ILogoutModel {
    public void logout(TudcInnerListener.OnLogoutTudcListener mOnLogoutTudcListener);
}

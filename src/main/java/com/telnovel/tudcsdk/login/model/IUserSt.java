package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Fetches the user's service ticket (st).
 */
public interface IUserSt {
    public void getUserSt(Object user_data, TudcInnerListener.TudcGetUserStListener l);
}

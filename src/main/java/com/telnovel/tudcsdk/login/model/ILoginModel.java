package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;

/**
 * Logs in and returns the request handle.
 */
public interface ILoginModel {
    public int login(TUDCLoginParam param, int type, Object userData, TudcInnerListener.TudcLoginListener tudcLoginListener);
}

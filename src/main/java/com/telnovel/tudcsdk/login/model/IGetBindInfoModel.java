package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Reads which phone and email are bound to the account.
 */
public interface IGetBindInfoModel {
    public void getBindInfo(Object extra, TudcInnerListener.GetTudcBindInfoListener listener);
}

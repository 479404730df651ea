package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;

/**
 * Binds a new phone to the signed-in account, one request at a time.
 */
public interface IChangePhoneModel {
    public void TUDCBindPhoneToUid(TUDCLoginParam paramBindPhone, Object objectPhone, TudcInnerListener.ChangeOrBindPhoneListener mChangeOrBindPhoneListener);
}

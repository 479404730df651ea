package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;

/**
 * Binds a phone to the signed-in account, then reports the user st.
 */
public interface IBindPhoneToUidModel {
    public void TUDCBindPhoneToUid(TUDCLoginParam tudcBindingParam, Object tudcLoginObject, TudcInnerListener.OnThirdAccountBindToPhoneListener mThirdAccountBindToPhoneListener);
}

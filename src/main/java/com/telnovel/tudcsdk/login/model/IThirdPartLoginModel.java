/*
 * Holds four calls: authenticate by phone, cc and password; ask whether a phone is bound; bind
 * with a TUDCLoginParam; and exchange a token for an st. Each call has its own listener, and all
 * but the bind check take user data.
 */
package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;

/**
 * Third-party account binding, bind checks and st by token.
 */
public interface IThirdPartLoginModel {
    public void TUDCAuthByPhone(String phone, String cc, String password, Object userData, TudcInnerListener.ThirdPartyAuthTudcListener listener);
    public void TUDCCheckIsBindPhone(TudcInnerListener.ThirdPartyRelatedPhoneNumberListener listener);
    public void TUDCBind(TUDCLoginParam param, Object userData, TudcInnerListener.ThirdPartyRelatedTudcListener listener);
    public void TUDCGetStByToken(String token, Object userData, TudcInnerListener.ThirdpartyGetStByTokenTudcListener listener);
}

package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Asks the server to send an SMS verification code.
 */
public interface IGetVerifyCodeModel {
    public void getSmsCode(String phone, String phone_area_code, int action, Object flag, TudcInnerListener.GetTudcSMSCodeListener mGetTudcSMSCodeListener);
}

package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Checks a verification code sent by SMS or email.
 */
public interface ICheckVerifyCodeModel {
    public void checkVerifySmsCode(String phoneNumber, String verifyPhoneCode, String smsValue, int codeType, Object checkObject, TudcInnerListener.TudcCheckVerifyCodeListener mTudcCheckVerifyCodeListener);
    public void checkVerifyEmailCode(String verifyEmailAddress, String emailValue, int codeType, Object checkObject, TudcInnerListener.TudcCheckVerifyCodeListener mTudcCheckVerifyCodeListener);
}

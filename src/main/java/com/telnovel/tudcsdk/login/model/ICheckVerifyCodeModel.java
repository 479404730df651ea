/*
 * Checks a code on one of two channels: SMS by country code and number, or email by address. Each
 * call takes a codeType and an extra object, and both answer on the same check listener.
 */
package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Checks a verification code sent by SMS or email.
 */
public interface ICheckVerifyCodeModel {
    public void checkVerifySmsCode(String countryCode, String phoneNumber, String verifyCode, int codeType, Object checkObject, TudcInnerListener.TudcCheckVerifyCodeListener mTudcCheckVerifyCodeListener);
    public void checkVerifyEmailCode(String verifyEmailAddress, String verifyCode, int codeType, Object checkObject, TudcInnerListener.TudcCheckVerifyCodeListener mTudcCheckVerifyCodeListener);
}

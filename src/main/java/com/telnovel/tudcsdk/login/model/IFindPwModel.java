/*
 * Covers password recovery and upkeep: sending an email code, checking an SMS or email code,
 * setting a new password for an account, changing a password and checking one. Each call reports
 * to its own listener type.
 */
package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Verification codes and password reset, change and check.
 */
public interface IFindPwModel {
    public void getEmailCode(String email, String token, int type, String user_data, Object extra, TudcInnerListener.GetTudcEmaiCodeListener listener);
    public void onCheckVerifyCode(String phone, String phone_cc_code, String verifyCode, String token, int auth_type, Object extra, TudcInnerListener.TudcCheckVerifyCodeListener listener);
    public void onCheckVerifyEmailCode(String email, String email_code, String user_data, int auth_type, Object extra, TudcInnerListener.TudcCheckVerifyEmailCodeListener listener);
    /**
     * Sets a password without knowing the old one. It proves access with a captcha instead.
     */
    public void onSetupPassword(String account, String new_password, String captcha, String phone_cc_code, int type, String after_complete_url, Object extra, TudcInnerListener.TudcPasswordResetListener listener);
    /**
     * Changing a password needs the current one as well as the new one, unlike onSetupPassword.
     */
    public void onPasswordModify(String tudcID, String password, String new_password, Object extra, TudcInnerListener.TudcPasswordModifyListener listener);
    public void onPasswordVerify(String tudcID, String password, Object extra, TudcInnerListener.TudcPasswordVerifyListener listener);
}

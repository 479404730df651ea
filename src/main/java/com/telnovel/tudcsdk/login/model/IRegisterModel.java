/*
 * A single phone-registration call. It takes phone, password, captcha and cc, the lt, ds and
 * channel strings, a ThirdPartParam for an account to bind, and user data.
 */
package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.internal.bean.ThirdPartParam;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Registers by phone, optionally binding a third-party account.
 */
public interface IRegisterModel {
    public void tudcRegisterByPhone(int type, String phone, String password, String captcha, String lt, String ds, String cc, String channel, ThirdPartParam param, Object userData, TudcInnerListener.TudcRegisterListener listener);
}

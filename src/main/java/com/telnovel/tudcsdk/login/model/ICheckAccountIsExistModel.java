package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Asks whether an email or a phone number already has an account.
 */
public interface ICheckAccountIsExistModel {
    public void tudcCheckEmailIsRegisted(String email, Object tudcCheckEmailObject, TudcInnerListener.TudcCheckEmailIsRegistedListener checkEmailIsRegistedListener);
    public void tudcCheckPhoneNumberIsRegisted(String phoneNumber, String countryCode, Object tudcCheckPhoneNumberObject, TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener checkPhoneNumberIsRegistedListener);
}

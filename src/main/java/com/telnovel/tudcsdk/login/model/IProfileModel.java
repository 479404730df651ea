/*
 * Fetches a profile by open id and a type string, and answers on a GetProfileListener.
 */
package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;

/**
 * Fetches the user profile.
 */
public interface IProfileModel {
    public void getProfile(String openId, String type, Object name, TudcInnerListener.GetProfileListener l);
}

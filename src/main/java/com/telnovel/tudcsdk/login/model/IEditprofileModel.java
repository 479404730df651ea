/*
 * Updates the profile through two overloads: one takes a TUDCUserProfiles object and the other a
 * ready profile string. Both take an open id, a token, an extra object and a listener.
 */
package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.param.TUDCUserProfiles;

/**
 * Updates the user profile.
 */
public interface IEditprofileModel {
    public void updateProfile(String openId, TUDCUserProfiles profile, String token, Object extra, TudcInnerListener.UpdateProfileListener listener);
    public void updateProfile(String openId, String userProfiles, String token, Object extra, TudcInnerListener.UpdateProfileListener listener);
}

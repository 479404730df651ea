/*
 * Logs out through the TUDC center and tells the listener the outcome synchronously. A TUDCLogout
 * return of 0 counts as success, and any other value is passed to onLogoutFail as the error code.
 */
package com.telnovel.tudcsdk.login.model;

import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;

import java.util.UUID;

public class LogoutModel implements ILogoutModel {
	private final String TAG = LogoutModel.class.getSimpleName();
	private TUDCCenter mTudcCenter;
	private TudcInnerListener.OnLogoutTudcListener mOnLogoutTudcListener;

	@Override
	public void logout(TudcInnerListener.OnLogoutTudcListener mOnLogoutTudcListener) {
        // The center is fetched on the first logout and reused on later calls.
        if (mTudcCenter == null) {
            mTudcCenter = MidCoreWrapper.getTUDCInstance();
        }
		this.mOnLogoutTudcListener = mOnLogoutTudcListener;
		UUID.randomUUID();
		int result = mTudcCenter.TUDCLogout();
		if(result == 0) {
			if(this.mOnLogoutTudcListener != null) {
				this.mOnLogoutTudcListener.onLogoutSuccess();
            }
		} else {
			if(this.mOnLogoutTudcListener != null) {
				this.mOnLogoutTudcListener.onLogoutFail(result, "");
            }
		}
	}

}

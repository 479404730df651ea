/*
 * Checks a password through the TUDC center and routes the asynchronous answer to the caller's
 * listener. passwordVerify sends a random UUID as user data and stores the listener under that
 * UUID only when the center returns a non-zero handle. TUDCOnResult reads the UUID back, answers
 * only flag 24, and removes the entry after calling success or error.
 */
package com.telnovel.tudcsdk.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.tudc.core.R;

import java.util.HashMap;
import java.util.UUID;

public class PasswordVerifyModel implements IPasswordVerifyModel, TUDCHttpResultListener {
	private final String TAG = PasswordVerifyModel.class.getSimpleName();
	private HashMap mListenerMap;
	private TUDCCenter tudcCenter;
	/**
	 * Cleared in TUDCOnResult; passwordVerify neither reads nor sets it, so password checks can
	 * overlap.
	 */
	private int mHttpHandle = 0;
	public PasswordVerifyModel() {
		mListenerMap = new HashMap();
		tudcCenter = MidCoreWrapper.getTUDCInstance();
	}

	@Override
	public void TUDCOnResult(int http_handle, int flag, int err_no,
	        String err_msg, int https_code, Object result, Object user_data) {
		mHttpHandle = 0;
		LogUtils.i(TAG, "PasswordVerifyModel: "+"TUDCOnResult"+" httpHandle ="+http_handle+" "+"flag="+flag+" code="+err_no+" msg="+err_msg+" result:"+result+" user_data:"+user_data);
		String uuid = null;
		if(user_data!=null&&(user_data instanceof String)){
			uuid = (String)user_data;
		}
		switch(flag){
		// Only flag 24 is handled; a result with any other flag calls no listener and leaves its
		// entry in the map.
		case 24:
			if(err_no == 0){		
		  		if(!TextUtils.isEmpty(uuid)){
		  			((TudcInnerListener.TudcPasswordVerifyListener)mListenerMap.get(uuid)).onPasswordVerifySuccess();
		  			 mListenerMap.remove(uuid);
                }
		  	}else{
			 	if(!TextUtils.isEmpty(uuid)){
			 		Context appContext = Tudcsdk.getApplicationContext();
                    // For 4098, err_msg is replaced with a string resource when the application
                    // context exists.
                    if(4098 == err_no) {
                        if(appContext != null) {
                            err_msg = Tudcsdk.getApplicationContext().getResources().getString(R.string.a);
                        }
                    }
				 	((TudcInnerListener.TudcPasswordVerifyListener)mListenerMap.get(uuid)).onPasswordVerifyError(err_no, err_msg);
				 	mListenerMap.remove(uuid);
                }
		  	}
		  	break;
		}
	}
	@Override
	public void passwordVerify(final String password,Object name,
			TudcInnerListener.TudcPasswordVerifyListener l) {
		   	final String uuId = UUID.randomUUID().toString();
		  	int ret = tudcCenter.TUDCPasswordVerify(password, uuId, this);
            // A return of 0 means no request went out, so the listener receives 4100 at once and
            // is never stored.
            if (ret == 0) {
                if (l != null) {
                    l.onPasswordVerifyError(4100, "");
                }
                
            } else {
                mListenerMap.put(uuId, l);
            }

		
	}
	

}

/*
 * Sends SMS verification-code requests through the TUDC center and routes each asynchronous result
 * back to the listener that asked for it. getSmsCode tags each request with a random UUID, which
 * is passed to the center as user data and used as the key into mListenerMap. TUDCOnResult reads
 * that UUID back from user_data, picks the callback by flag (29 for SMS, 30 for email, any other
 * flag by the stored listener's type) and removes the entry. mHttpHandle is shared by both methods
 * and limits getSmsCode to one request in flight.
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

public class GetVerifyCodeModel implements IGetVerifyCodeModel, TUDCHttpResultListener {
	private final String TAG = GetVerifyCodeModel.class.getSimpleName();
	/**
	 * Holds the listener from the latest getSmsCode call; results are delivered through
	 * mListenerMap, and this field is used only to report a send failure.
	 */
	TudcInnerListener.GetTudcSMSCodeListener mGetTudcSMSCodeListener;
	TudcInnerListener.GetTudcEmaiCodeListener mGetTudcEmaiCodeListener;
	private TUDCCenter tudcCenter = MidCoreWrapper.getTUDCInstance();
	/**
	 * Maps request UUID to an SMS or email listener; it is a raw map, so TUDCOnResult casts the
	 * value according to the flag.
	 */
	private HashMap mListenerMap;
	private int mHttpHandle = 0;
	@Override
	public void getSmsCode(String phone, String phone_area_code,
			int action, Object flag,TudcInnerListener.GetTudcSMSCodeListener mGetTudcSMSCodeListener) {
		String uuid = UUID.randomUUID().toString();
		this.mGetTudcSMSCodeListener = mGetTudcSMSCodeListener;
        // A non-zero handle means a request is pending, and further calls send nothing until
        // TUDCOnResult resets it to 0. The listener is stored under its UUID only when a request
        // is sent.
        if (mHttpHandle == 0) {
			mListenerMap.put(uuid, this.mGetTudcSMSCodeListener);
            mHttpHandle = tudcCenter.TUDCGetSMSCode(phone_area_code, phone, action, uuid, this);
            //判断是否发送失败
            if (mHttpHandle == 0 && mGetTudcSMSCodeListener != null) {
                //说明发送失败
                mGetTudcSMSCodeListener.onGetTudcSMSCodeError(4100, "");
            }
        }
	}

	/**
	 * The map exists only after construction, so getSmsCode depends on this having run.
	 */
	public GetVerifyCodeModel() {
		mListenerMap = new HashMap();
	}

	@Override
	public void TUDCOnResult(int http_handle, int flag, int err_no,
			String err_msg, int https_code, Object result, Object user_data) {
		// Cleared before anything else, so that any result, success or failure, lets the next
		// getSmsCode call go out.
		mHttpHandle=0;
		LogUtils.e(TAG, "TUDCOnResult---httpHandle:"+http_handle+"---flag:"+flag+"-----code:"+err_no+"-------msg:"+err_msg+"------http_code------result:"+result+"-------user_data:"+user_data);
		String uuId = null;
		// user_data is the UUID string given in getSmsCode; any other value leaves uuId null, and
		// then no listener is called.
		if (user_data != null && user_data instanceof String) {
			uuId = (String) user_data;
		}
		// Success is dispatched here and returns early, so the code below only ever sees a
		// non-zero err_no.
		if (err_no == 0) {
			switch (flag) {
			case 29:
				if (!TextUtils.isEmpty(uuId)) {
					if (mListenerMap.get(uuId) != null) {
						((TudcInnerListener.GetTudcSMSCodeListener) mListenerMap
								.get(uuId)).onGetTudcSMSCodeSuccess();
					}
					// Removed even when no listener was stored, so each UUID is answered at most
					// once.
					mListenerMap.remove(uuId);
                }
				break;
			case 30:
				if (!TextUtils.isEmpty(uuId)) {
					((TudcInnerListener.GetTudcEmaiCodeListener)mListenerMap.get(uuId)).onGetTudcEmaiCodeCompleled();
					mListenerMap.remove(uuId);
				}
				break;
            }
            return;
        }
        // 4098: replace the server message with the localized one
        if (4098 == err_no) {
            Context appContext = Tudcsdk.getApplicationContext();
            if (appContext != null) {
                err_msg = Tudcsdk.getApplicationContext().getResources().getString(R.string.a);
            }
        }
		
		// 失败的
		switch (flag) {
		case 29:
			if (!TextUtils.isEmpty(uuId)) {
				if (mListenerMap.get(uuId) != null) {
					((TudcInnerListener.GetTudcSMSCodeListener) mListenerMap.get(uuId))
							.onGetTudcSMSCodeError(err_no, err_msg);
				}
				mListenerMap.remove(uuId);
            }
			break;
		case 30:

			if (!TextUtils.isEmpty(uuId)) {
				((TudcInnerListener.GetTudcEmaiCodeListener)mListenerMap.get(uuId)).onGetTudcEmaiCodeError(err_no, err_msg);
				mListenerMap.remove(uuId);
            }
			break;
        default:
			// A timeout comes with flag 0: it goes to the kind of listener waiting under the UUID.
			if (!TextUtils.isEmpty(uuId)) {
				// The instanceof check picks the SMS listener, and any other non-null entry is
				// treated as an email listener; for example, a flag-0 timeout for a UUID stored by
				// getSmsCode reaches onGetTudcSMSCodeError.
				if (mListenerMap.get(uuId) instanceof TudcInnerListener.GetTudcSMSCodeListener) {
					((TudcInnerListener.GetTudcSMSCodeListener) mListenerMap.get(uuId))
							.onGetTudcSMSCodeError(err_no, err_msg);
				} else if (mListenerMap.get(uuId) != null) {
					((TudcInnerListener.GetTudcEmaiCodeListener) mListenerMap.get(uuId))
							.onGetTudcEmaiCodeError(err_no, err_msg);
				}
				mListenerMap.remove(uuId);
            }
            break;
		}
	}

}

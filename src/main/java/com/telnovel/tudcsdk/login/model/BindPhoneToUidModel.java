/*
 * Sends a request to bind a phone to a user through the shared TUDCCenter instance and reports the
 * outcome to a listener the caller supplies. Each call to TUDCBindPhoneToUid stores its listener
 * in a map under a fresh random UUID and passes that UUID as user data. This class is also the
 * result listener, so TUDCOnResult can use the UUID to find the matching listener again. For flag
 * 17, a non-zero code goes straight to the error callback, while code 0 first fetches the user st,
 * nickname and avatar through a new UserSt and then reports them as success.
 */
package com.telnovel.tudcsdk.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.tudc.core.R;

import java.util.HashMap;
import java.util.UUID;

public class BindPhoneToUidModel implements IBindPhoneToUidModel, TUDCHttpResultListener {
    private final String TAG = BindPhoneToUidModel.class.getSimpleName();
    /**
     * Set only while handling an error result, to the listener looked up for that result; it is
     * replaced on each such result rather than kept per request.
     */
    TudcInnerListener.OnThirdAccountBindToPhoneListener mThirdAccountBindToPhoneListener;
    private TUDCCenter tudcCenter;
    /**
     * Pending listeners keyed by request UUID; an entry is removed only after a flag 17 result
     * carrying its UUID has been passed on.
     */
    private HashMap mThirdAccountBindToPhoneListenerHashMap;

    public BindPhoneToUidModel() {
        tudcCenter = MidCoreWrapper.getTUDCInstance();
        mThirdAccountBindToPhoneListenerHashMap = new HashMap();
    }

    ThirdPartLoginModel thirdPartLoginModel = new ThirdPartLoginModel();

    @Override
    public void TUDCBindPhoneToUid(TUDCLoginParam tudcBindingParam, Object tudcLoginObject, TudcInnerListener.OnThirdAccountBindToPhoneListener mThirdAccountBindToPhoneListener) {
        // A new UUID per call keeps concurrent bind requests apart, so each result reaches the
        // listener that started it.
        String uuId = UUID.randomUUID().toString();
        mThirdAccountBindToPhoneListenerHashMap.put(uuId, mThirdAccountBindToPhoneListener);
        // A handle of 0 means the request was not issued; the listener then gets code 4100 with an
        // empty message at once.
        int httpHandle = tudcCenter.TUDCBind(tudcBindingParam, uuId, this);
        if (httpHandle == 0) {
            if (null != mThirdAccountBindToPhoneListener) {
                mThirdAccountBindToPhoneListener.onThirdAccountBindToPhoneError(4100, "");
            }
        }
    }

    @Override
    public void TUDCOnResult(int http_handle, int flag, int code, String msg, int http_code, Object result, Object user_data) {
        LogUtils.i(TAG, "TUDCOnResult httpHandle =" + http_handle + " flag=" + flag + " code=" + code + " msg=" + msg + " result:" + result + " user_data:" + user_data);
        String temp_uuid = null;
        // Only a String user data can serve as a map key; anything else leaves temp_uuid null, and
        // both branches below then do nothing.
        if (null != user_data && user_data instanceof String) {
            temp_uuid = (String) user_data;
        }
        if (code != 0) {
            // Only flag 17 results are acted on; any other flag is logged and dropped.
            switch (flag) {
                case 17:
                    if (!TextUtils.isEmpty(temp_uuid)) {
                        mThirdAccountBindToPhoneListener = (TudcInnerListener.OnThirdAccountBindToPhoneListener) mThirdAccountBindToPhoneListenerHashMap.get(temp_uuid);
                        // For code 4098 the message is replaced with the R.string.a text whenever
                        // an application context exists; otherwise msg passes through unchanged.
                        if (4098 == code) {
                            if (null != Tudcsdk.getApplicationContext()) {
                                Context context = Tudcsdk.getApplicationContext();
                                msg = context.getResources().getString(R.string.a);
                            }
                        }
                        if (null != mThirdAccountBindToPhoneListener) {
                            mThirdAccountBindToPhoneListener.onThirdAccountBindToPhoneError(code, msg);
                        }
                        // The entry is removed even when no listener was found, so the UUID cannot
                        // be matched again.
                        mThirdAccountBindToPhoneListenerHashMap.remove(temp_uuid);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (flag) {
                case 17:
                    if (!TextUtils.isEmpty(temp_uuid)) {
                        // The anonymous listener below needs an effectively final variable, and
                        // temp_uuid is reassigned above, so a final copy is taken.
                        final String temp_uuid1 = temp_uuid;
                        // On success the bind result itself is not forwarded; the user st query
                        // runs and its values are what the caller receives.
                        UserSt userSt = new UserSt();
                        userSt.getUserSt(null, new TudcInnerListener.TudcGetUserStListener() {
                            @Override
                            public void onTudcGetUserStSuccess(String st, String nickname, String avatar) {
                                ((TudcInnerListener.OnThirdAccountBindToPhoneListener) mThirdAccountBindToPhoneListenerHashMap.get(temp_uuid1)).onThirdAccountBindToPhoneSuccess(st,nickname,avatar);
                                // Removal happens inside the callbacks, so the entry lives until
                                // the user st query has finished.
                                mThirdAccountBindToPhoneListenerHashMap.remove(temp_uuid1);
                            }

                            @Override
                            public void onTudcGetUserStError(int errorCode, String errorMsg) {
                                ((TudcInnerListener.OnThirdAccountBindToPhoneListener) mThirdAccountBindToPhoneListenerHashMap.get(temp_uuid1)).onThirdAccountBindToPhoneError(errorCode, errorMsg);
                                mThirdAccountBindToPhoneListenerHashMap.remove(temp_uuid1);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

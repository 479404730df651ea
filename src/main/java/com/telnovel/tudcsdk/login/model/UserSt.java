/*
 * Fetches the signed-in user's st, with nickname and avatar, through the TUDC core and routes each
 * asynchronous reply back to the caller that asked for it. Each request gets a random UUID. That
 * id is passed to TUDCGetUserSt as user data and is also the key under which the caller's listener
 * is stored. TUDCOnResult reads the id back from user_data, looks up the listener, delivers
 * success or error for flag 13 and removes the entry. The instance passes itself as the result
 * listener, so replies for every outstanding request arrive at this one callback.
 */
package com.telnovel.tudcsdk.login.model;

import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.tudc.core.R;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户st model
 */
public class UserSt implements IUserSt, TUDCHttpResultListener {
    /**
     * Pending listeners keyed by request id. An entry is put here before the core call is made, so
     * the listener is already registered whenever the reply comes, and it is removed once
     * TUDCOnResult has delivered a flag 13 result.
     */
    private HashMap mListenerMap = new HashMap();

    /**
     * Holds only the listener of the most recent request; replies are dispatched through the map,
     * not through this field.
     */
    TudcInnerListener.TudcGetUserStListener mTudcGetUserStListener;

    @Override
    public void getUserSt(Object user_data,
                          TudcInnerListener.TudcGetUserStListener l) {
        final String requestId = UUID.randomUUID().toString();
        mTudcGetUserStListener = l;
        mListenerMap.put(requestId, mTudcGetUserStListener);
        // getUserStWithAppid makes the same call with an explicit app id in place of null, but it
        // reacts only to a return of -2.
        int ret = MidCoreWrapper.getTUDCInstance().TUDCGetUserSt(
                null, requestId, this);
        // A return of -2 is reported to the listener at once as error -2 with an empty message.
        if (ret == -2 && l != null)
            mTudcGetUserStListener.onTudcGetUserStError(-2, "");
        if (ret == 0 && l != null)
            mTudcGetUserStListener.onTudcGetUserStError(4100, "");
    }

    public void getUserStWithAppid(String appId, Object user_data,
                              TudcInnerListener.TudcGetUserStListener l) {
        final String requestId = UUID.randomUUID().toString();
        mTudcGetUserStListener = l;
        mListenerMap.put(requestId, mTudcGetUserStListener);
        int ret = MidCoreWrapper.getTUDCInstance().TUDCGetUserSt(
                appId, requestId, this);
        if (ret == -2 && l != null)
            mTudcGetUserStListener.onTudcGetUserStError(-2, "");
    }

    @Override
    public void TUDCOnResult(int http_handle, int flag, int code, String msg,
                             int httpCode, Object result, Object user_data) {
        LogUtils.i("UserSt", " TUDCOnResult httpHandle ="
                + http_handle + " flag=" + flag + " code=" + code + " msg="
                + msg + " result:" + result + " user_data:" + user_data);
        String requestId = null;
        // user_data carries the request id used as the listener map key
        if (user_data != null && user_data instanceof String) {
            requestId = (String) user_data;
        }
        // Only flag 13 is handled; a result with any other flag is logged and otherwise ignored.
        if (code == 0) {
            switch (flag) {
                case 13: // 获取ST
                    if (!TextUtils.isEmpty(requestId)) {
                        String st = "";
                        String nickName = "";
                        String avatar = "";
                        // If a key is missing, getString throws and the fields not yet read stay
                        // empty; e.g. a reply with st and nickname but no avatar still reports
                        // success, with avatar "".
                        try {
                            JSONObject json = new JSONObject(
                                    result.toString());
                            st = json.getString("st");
                            nickName = json
                                    .getString("nickname");
                            avatar = json
                                    .getString("avatar");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((TudcInnerListener.TudcGetUserStListener) mListenerMap.get(requestId)).onTudcGetUserStSuccess(
                                st, nickName, avatar);
                        mListenerMap.remove(requestId);
                    }
                    break;
            }
        } else {
            // 4098: SDK not initialized
            if (4098 == code) {
                // Without an application context the localized string cannot be loaded, so the
                // core's own message is passed on.
                if (Tudcsdk.getApplicationContext() != null) {
                    msg = Tudcsdk.getApplicationContext().getResources().getString(R.string.tudc_mid_error_sdk_error_not_initial);
                }
            }
            switch (flag) {
                case 13: // 获取ST
                    if (!TextUtils.isEmpty(requestId)) {
                        ((TudcInnerListener.TudcGetUserStListener) mListenerMap.get(requestId)).onTudcGetUserStError(code, msg);
                        mListenerMap.remove(requestId);
                    }
                    break;
            }
        }
    }
}

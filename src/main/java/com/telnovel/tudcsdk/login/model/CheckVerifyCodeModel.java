/*
 * Checks an SMS or email verification code through TUDCCenter and reports success or error to the
 * caller's listener. Both check methods store the listener in a map under a random UUID and pass
 * that UUID as user data. TUDCOnResult then uses the UUID to find, call and remove the listener.
 * The result's flag is never examined, so any result carrying a known UUID is treated as a
 * verification answer: code 0 is success and anything else is an error.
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

public class CheckVerifyCodeModel implements ICheckVerifyCodeModel, TUDCHttpResultListener {

    /**
     * Overwritten by each check call; results are routed through mListenerMap instead, so
     * overlapping checks each reach their own listener.
     */
    TudcInnerListener.TudcCheckVerifyCodeListener mTudcCheckVerifyCodeListener;
    private TUDCCenter tudcCenter;
    private final String TAG = "CheckVerifyCodeModel";
    /**
     * Pending listeners keyed by request UUID; each entry is removed once a result with that UUID
     * arrives.
     */
    private HashMap mListenerMap;

    public CheckVerifyCodeModel() {
        tudcCenter = MidCoreWrapper.getTUDCInstance();
        mListenerMap = new HashMap();
    }

    @Override
    public void checkVerifySmsCode(String countryCode, String phoneNumber, String verifyCode, int codeType, Object checkObject, TudcInnerListener.TudcCheckVerifyCodeListener mTudcCheckVerifyCodeListener) {

        // No busy marker is kept, so several checks may run at once, each under its own UUID.
        String uuId = UUID.randomUUID().toString();
        this.mTudcCheckVerifyCodeListener = mTudcCheckVerifyCodeListener;
        mListenerMap.put(uuId, this.mTudcCheckVerifyCodeListener);
        // codeType is passed through unchanged; a 0 handle means the request was not sent, and the
        // listener gets 4100 with an empty message.
        int httpHandle = tudcCenter.TUDCCheckVerifyCode(countryCode, phoneNumber, verifyCode, codeType, uuId, this);
        if (httpHandle == 0) {
            if (null != mTudcCheckVerifyCodeListener) {
                mTudcCheckVerifyCodeListener.onCheckVerifyCodeError(4100, "");
            }
        }
    }

    @Override
    public void checkVerifyEmailCode(String verifyEmailAddress, String verifyCode, int codeType, Object checkObject, TudcInnerListener.TudcCheckVerifyCodeListener mTudcCheckVerifyCodeListener) {

        String uuId = UUID.randomUUID().toString();
        this.mTudcCheckVerifyCodeListener = mTudcCheckVerifyCodeListener;
        mListenerMap.put(uuId, this.mTudcCheckVerifyCodeListener);
        // Same flow as the SMS check, but only the email address, code and codeType are sent.
        int httpHandle = tudcCenter.TUDCCheckVerifyEmailCode(verifyEmailAddress, verifyCode, codeType, uuId, this);
        if (httpHandle == 0) {
            if (null != mTudcCheckVerifyCodeListener) {
                mTudcCheckVerifyCodeListener.onCheckVerifyCodeError(4100, "");
            }
        }
    }

    @Override
    public void TUDCOnResult(int http_handle, int flag, int code, String msg, int http_code, Object result, Object user_data) {
        LogUtils.e(TAG, "TUDCOnResult" + "---" + "httpHandle:" + http_handle + "---" + "flag:" + flag + "-----" + "code:" + code + "-------" + "msg:" + msg + "------" + "http_code" + "------" + "result:" + result + "-------" + "user_data:" + user_data);
        String temp_uuid = null;
        // Without a String user data, temp_uuid stays null and both branches below skip the
        // result.
        if (null != user_data && user_data instanceof String) {
            temp_uuid = (String) user_data;
        }

        // Any code 0 result with a known UUID counts as success, whatever its flag.
        if (code == 0) {
            if (!TextUtils.isEmpty(temp_uuid)) {
                TudcInnerListener.TudcCheckVerifyCodeListener checkVerifyCodeListener = (TudcInnerListener.TudcCheckVerifyCodeListener) mListenerMap.get(temp_uuid);
                if (checkVerifyCodeListener != null) {
                    checkVerifyCodeListener.onCheckVerifyCodeSuccess();
                }
                mListenerMap.remove(temp_uuid);
            }
        } else {
            if (!TextUtils.isEmpty(temp_uuid)) {
                // For code 4098 the server message is replaced by the R.string.a text when an
                // application context exists.
                if (4098 == code) {
                    if (null != Tudcsdk.getApplicationContext()) {
                        Context context = Tudcsdk.getApplicationContext();
                        msg = context.getResources().getString(R.string.a);
                    }
                }
                TudcInnerListener.TudcCheckVerifyCodeListener checkVerifyCodeListener = (TudcInnerListener.TudcCheckVerifyCodeListener) mListenerMap.get(temp_uuid);
                if (checkVerifyCodeListener != null) {
                    checkVerifyCodeListener.onCheckVerifyCodeError(code, msg);
                }
                // The entry is removed whether or not a listener was found, so a repeated result
                // for the same UUID is ignored.
                mListenerMap.remove(temp_uuid);
            }
        }
    }
}

/*
 * Asks the shared TUDCCenter for the account's phone and email binding state and turns the JSON
 * reply into a BindInfo for the caller's listener. getBindInfo stores the listener under a fresh
 * UUID before issuing the request. TUDCOnResult finds it again through user_data, then parses the
 * reply or reports the error, and removes the entry. Only flag 16 is handled, on both the success
 * path and the error path.
 */
package com.telnovel.tudcsdk.login.model;

import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.internal.bean.BindInfo;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.tudc.core.R;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBindInfoModel implements IGetBindInfoModel, TUDCHttpResultListener {

    private final String TAG = GetBindInfoModel.class.getSimpleName();
    private int mHttpHandle = 0;
    private TUDCCenter tudcCenter;
    private HashMap mListenerMap;
    /**
     * Listener for the reply being handled. It is reassigned from the map on each flag-16 reply.
     */
    TudcInnerListener.GetTudcBindInfoListener mBindInfoListener;

    public GetBindInfoModel() {
        tudcCenter = MidCoreWrapper.getTUDCInstance();
        mListenerMap = new HashMap();
    }

    @Override
    public void TUDCOnResult(int httpHandle, int resultFlag, int errorId, String errorDescription, int httpCode, Object result, Object user_data) {

        LogUtils.i(TAG, "GetBindInfoModel: TUDCOnResult httpHandle =" + httpHandle +
                " flag=" + resultFlag +
                " code=" + errorId +
                " msg=" + errorDescription +
                " result:" + result +
                " user_data:" + user_data);
        String uuid = null;
        if (user_data != null && user_data instanceof String) {
            uuid = (String) user_data;
        }

        // Branching on errorId first keeps parsing (errorId 0) apart from error reporting.
        if (errorId == 0) {
            switch (resultFlag) {
                case 16:
                    if (!TextUtils.isEmpty(uuid)) {
                        mBindInfoListener = (TudcInnerListener.GetTudcBindInfoListener) mListenerMap.get(uuid);
                        if (mBindInfoListener != null) {

                            BindInfo bindInfo = new BindInfo();
                            try {
                                // A successful reply with an empty body is reported as an error,
                                // passing errorId 0 and the server's description.
                                if (result == null || TextUtils.isEmpty(result.toString())) {
                                    mBindInfoListener.onGetTudcBindInfoError(errorId, errorDescription);
                                } else {
                                    JSONObject jsonObj = new JSONObject(result.toString());
                                    // Each flag is read as a string and parsed, so 1 means bound
                                    // and any other number means not bound. JSONObject.getString
                                    // also turns a numeric 1 into "1". Example: isBindPhone "1"
                                    // and isBindEmail "0" give a BindInfo bound to a phone but not
                                    // to an email.
                                    bindInfo.setBindPhone(Integer.parseInt(jsonObj.getString("isBindPhone")) == 1 ? true : false);
                                    bindInfo.setBindEmail(Integer.parseInt(jsonObj.getString("isBindEmail")) == 1 ? true : false);
                                    bindInfo.setPhone(jsonObj.getString("phone"));
                                    bindInfo.setCc(jsonObj.getString("cc"));
                                    mBindInfoListener.onGetTudcBindInfoCompleled(bindInfo);
                                }
                            } catch (JSONException e) {
                                // A missing key or malformed JSON ends up here and is reported as
                                // an error with errorId 0.
                                e.printStackTrace();
                                mBindInfoListener.onGetTudcBindInfoError(errorId, errorDescription);
                            }

                        }

                        // clear current session
                        mListenerMap.remove(uuid);

                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (resultFlag) {
                case 16:
                    if (!TextUtils.isEmpty(uuid)) {
                        mBindInfoListener = (TudcInnerListener.GetTudcBindInfoListener) mListenerMap.get(uuid);
                        // Error 4098 is shown as the localized request_error text when an
                        // application context exists.
                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        if (mBindInfoListener != null) {
                            mBindInfoListener.onGetTudcBindInfoError(errorId, errorDescription);
                        }
                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getBindInfo(Object extra, TudcInnerListener.GetTudcBindInfoListener listener) {
        String uuid = UUID.randomUUID().toString();
        // The listener is stored before the request is issued, so it is already in the map when
        // TUDCOnResult runs.
        mListenerMap.put(uuid, listener);
        int result = tudcCenter.TUDCCheckIsBindPhone(uuid, this);
        // A 0 return means no request started, and the listener gets error 4100 at once.
        if (result == 0) {
            if (listener != null) {
                listener.onGetTudcBindInfoError(4100, "");
            }
        }
    }
}

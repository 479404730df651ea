/*
 * Sends a change-or-bind-phone request through TUDCCenter and reports success or error to the
 * caller's listener, with only one request allowed in flight. mHttpHandle serves as the busy
 * marker: a call made while it is non-zero does nothing. The marker is reset to 0 when a flag 18
 * result with a known UUID arrives. Listeners are kept in a map under a random UUID passed as user
 * data, and TUDCOnResult uses that UUID to find, call and then remove the right listener.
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

public class ChangePhoneModel implements IChangePhoneModel, TUDCHttpResultListener {

    private final String TAG = ChangePhoneModel.class.getSimpleName();

    private TUDCCenter tudcCenter;
    private HashMap mapChangeBinderListener;
    TudcInnerListener.ChangeOrBindPhoneListener mChangeOrBindPhoneListener;
    /**
     * Non-zero while a bind request is pending; 0 when idle or after TUDCBind returned 0.
     */
    private int mHttpHandle = 0;


    public ChangePhoneModel() {
        tudcCenter = MidCoreWrapper.getTUDCInstance();
        mapChangeBinderListener = new HashMap();
    }

    @Override
    public void TUDCBindPhoneToUid(TUDCLoginParam paramBindPhone, Object objectPhone, TudcInnerListener.ChangeOrBindPhoneListener mChangeOrBindPhoneListener) {

        // While a request is pending, a new call is dropped without any callback to its listener.
        if (mHttpHandle == 0) {
            String uuId = UUID.randomUUID().toString();
            mapChangeBinderListener.put(uuId, mChangeOrBindPhoneListener);
            mHttpHandle = tudcCenter.TUDCBind(paramBindPhone, uuId, this);
            // A 0 handle means nothing was sent; the caller is told with 4100 and an empty
            // message, and the marker stays 0 so a later call may retry.
            if (mHttpHandle == 0) {
                if (null != mChangeOrBindPhoneListener) {
                    mChangeOrBindPhoneListener.onChangeOrBindPhoneError(4100, "");
                }
            }
        }

    }

    @Override
    public void TUDCOnResult(int http_handle, int flag, int code, String msg, int http_code, Object result, Object user_data) {
        LogUtils.i(TAG, "TUDCOnResult httpHandle =" + http_handle + " flag=" + flag + " code=" + code + " msg=" + msg + " result:" + result + " user_data:" + user_data);
        String temp_uuid = null;
        if (null != user_data && user_data instanceof String) {
            temp_uuid = (String) user_data;
        }
        if (code != 0) {
            switch (flag) {
                // Only flag 18 is handled; results with any other flag are ignored and leave
                // mHttpHandle as it was.
                case 18:
                    if (!TextUtils.isEmpty(temp_uuid)) {
                        mChangeOrBindPhoneListener = (TudcInnerListener.ChangeOrBindPhoneListener) mapChangeBinderListener.get(temp_uuid);
                        // Code 4098 swaps the server message for the R.string.a text when an
                        // application context is available.
                        if (4098 == code) {
                            if (null != Tudcsdk.getApplicationContext()) {
                                Context context = Tudcsdk.getApplicationContext();
                                msg = context.getResources().getString(R.string.a);
                            }
                        }
                        if (null != mChangeOrBindPhoneListener) {
                            mChangeOrBindPhoneListener.onChangeOrBindPhoneError(code, msg);
                        }
                        mapChangeBinderListener.remove(temp_uuid);
                        // Clearing the handle here is what lets the next TUDCBindPhoneToUid call
                        // go through.
                        mHttpHandle =  0;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (flag) {
                case 18:
                    if (!TextUtils.isEmpty(temp_uuid)) {
                        mChangeOrBindPhoneListener = (TudcInnerListener.ChangeOrBindPhoneListener) mapChangeBinderListener.get(temp_uuid);
                        if (null != mChangeOrBindPhoneListener) {
                            // Success carries no data; the result object is never read.
                            mChangeOrBindPhoneListener.onChangeOrBindPhoneSuccess();
                        }
                        mapChangeBinderListener.remove(temp_uuid);
                        mHttpHandle =  0;
                    }
                    break;

                default:
                    break;
            }
        }

    }

}

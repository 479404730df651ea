/*
 * Asks TUDCCenter whether an email or a phone number is already registered, and reports either a
 * true/false answer or an error to the caller's listener. Both check methods share one mHttpHandle
 * busy marker and one UUID-keyed listener map, so only one check of either kind runs at a time.
 * TUDCOnResult clears the marker on every result, looks up the listener by the UUID given as user
 * data, and picks the callback by the listener's interface type. For flag 11, code 0 reports true,
 * code 110002 reports false, and any other code reports an error.
 */
package com.telnovel.tudcsdk.login.model;

import android.text.TextUtils;

import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.telnovel.tudcsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.UUID;

public class CheckAccountIsExistModel implements ICheckAccountIsExistModel, TUDCHttpResultListener {
    private final String TAG = CheckAccountIsExistModel.class.getSimpleName();
    private Boolean mIsCustom;

    private TUDCCenter tudcCenter;
    /**
     * Holds both email and phone listeners under their request UUIDs, which is why results test
     * the listener type before calling it.
     */
    private HashMap mCheckAccountExistHashMap;
    /**
     * Non-zero while a check is pending; shared by the email and phone checks.
     */
    private int mHttpHandle = 0;


    public CheckAccountIsExistModel() {
        this.tudcCenter = MidCoreWrapper.getTUDCInstance();
        mCheckAccountExistHashMap = new HashMap();
    }


    @Override
    public void tudcCheckEmailIsRegisted(String email, Object tudcCheckEmailObject, TudcInnerListener.TudcCheckEmailIsRegistedListener checkEmailIsRegistedListener) {

        // A call made while a check is pending is ignored, and its listener is never called.
        if (mHttpHandle == 0) {
            String uuId = UUID.randomUUID().toString();
            mCheckAccountExistHashMap.put(uuId, checkEmailIsRegistedListener);
            TUDCLoginParam tudcLoginParam = new TUDCLoginParam();
            tudcLoginParam.email = email;
            // The email check sends type 2, and the phone check below sends type 3 with the
            // country code in cc.
            tudcLoginParam.type = 2;
            mHttpHandle = tudcCenter.TUDCCheckExist(tudcLoginParam, uuId, this);
            // A 0 handle means the check was not sent; the listener gets 4100 with an empty
            // message, and the marker stays 0.
            if (mHttpHandle == 0) {
                if (null != checkEmailIsRegistedListener) {
                    checkEmailIsRegistedListener.onTudcCheckEmailIsRegistedError(4100, "");
                }
            }
        }

    }

    @Override
    public void tudcCheckPhoneNumberIsRegisted(String phoneNumber, String countryCode, Object tudcCheckPhoneNumberObject, TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener checkPhoneNumberIsRegistedListener) {

        if (mHttpHandle == 0) {
            String uuId = UUID.randomUUID().toString();
            mCheckAccountExistHashMap.put(uuId, checkPhoneNumberIsRegistedListener);

            TUDCLoginParam tudcLoginParam = new TUDCLoginParam();
            tudcLoginParam.cc = countryCode;
            tudcLoginParam.phone = phoneNumber;
            tudcLoginParam.type = 3;

            mHttpHandle = tudcCenter.TUDCCheckExist(tudcLoginParam, uuId, this);

            if (mHttpHandle == 0) {
                if (null != checkPhoneNumberIsRegistedListener) {
                    checkPhoneNumberIsRegistedListener.onTudcCheckPhoneNumberIsRegistedError(4100, "");
                }
            }
        }


    }

    @Override
    public void TUDCOnResult(int http_handle, int flag, int code, String msg, int http_code, Object result, Object user_data) {
        LogUtils.i(TAG, "--" + "httpHandle" + "--" + http_handle + "--" + "flag" + "--" + flag + "--" + "code" + "--" + code
                + "--" + "http_code" + "--" + http_code + "--" + "result" + "--" + (null == result ? " " : result.toString())
                + "--" + "user_data" + "--" + (null == user_data ? " " : user_data.toString()));

        // Cleared before anything else, for every flag and code, so a new check can start even
        // when this result matches no listener.
        mHttpHandle = 0;

        String temp_uuid = null;
        if (null != user_data && user_data instanceof String) {
            temp_uuid = (String) user_data;
        }

        // Code 0 with flag 11 answers true through whichever completed callback the stored
        // listener supports.
        if (code == 0) {
            switch (flag) {
                case 11:
                    if (!TextUtils.isEmpty(temp_uuid)) {
                        Object listener = mCheckAccountExistHashMap.get(temp_uuid);
                        if (null != listener) {
                            // The callback is chosen by interface; a listener implementing both
                            // interfaces would receive both calls.
                            if (listener instanceof TudcInnerListener.TudcCheckEmailIsRegistedListener) {
                                ((TudcInnerListener.TudcCheckEmailIsRegistedListener) listener).onTudcCheckEmailIsRegistedCompleled(true);
                            }
                            if (listener instanceof TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) {
                                ((TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) listener).onTudcCheckPhoneNumberIsRegistedCompleled(true);
                            }
                            // On success the entry is removed only when a listener was found.
                            mCheckAccountExistHashMap.remove(temp_uuid);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (flag) {
                case 11:
                    if (!TextUtils.isEmpty(temp_uuid)) {
                        Object listener = mCheckAccountExistHashMap.get(temp_uuid);
                        if (null != listener) {
                            // Code 110002 is answered as a completed check with false, not as an
                            // error; every other non-zero code goes to the error callback with the
                            // server's msg.
                            if (110002 == code) {
                                if (listener instanceof TudcInnerListener.TudcCheckEmailIsRegistedListener) {
                                    ((TudcInnerListener.TudcCheckEmailIsRegistedListener) listener).onTudcCheckEmailIsRegistedCompleled(false);
                                }
                                if (listener instanceof TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) {
                                    ((TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) listener).onTudcCheckPhoneNumberIsRegistedCompleled(false);
                                }
                            } else {
                                if (listener instanceof TudcInnerListener.TudcCheckEmailIsRegistedListener) {
                                    ((TudcInnerListener.TudcCheckEmailIsRegistedListener) listener).onTudcCheckEmailIsRegistedError(code, msg);
                                }
                                if (listener instanceof TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) {
                                    ((TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) listener).onTudcCheckPhoneNumberIsRegistedError(code, msg);
                                }
                            }
                        } else {
                            if (listener instanceof TudcInnerListener.TudcCheckEmailIsRegistedListener) {
                                ((TudcInnerListener.TudcCheckEmailIsRegistedListener) listener).onTudcCheckEmailIsRegistedError(code, msg);
                            }
                            if (listener instanceof TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) {
                                ((TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) listener).onTudcCheckPhoneNumberIsRegistedError(code, msg);
                            }
                        }
                        // For flag 11 errors the entry is removed whether or not a listener was
                        // found.
                        mCheckAccountExistHashMap.remove(temp_uuid);
                    }
                    break;
                default:
                    // With any other flag and a non-zero code, only a phone listener gets the
                    // error; an email listener's entry is just removed.
                    if (!TextUtils.isEmpty(temp_uuid)) {
                        Object listener = mCheckAccountExistHashMap.get(temp_uuid);
                        if (listener instanceof TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) {
                            ((TudcInnerListener.TudcCheckPhoneNumberIsRegistedListener) listener).onTudcCheckPhoneNumberIsRegistedError(code, msg);
                        }
                        mCheckAccountExistHashMap.remove(temp_uuid);
                    }
                    break;
            }
        }

    }

}

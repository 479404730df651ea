/*
 * Drives the password and verification-code requests through the shared TUDCCenter and routes each
 * reply to the caller's listener. Each request method tags its call with a random UUID. When the
 * call returns non-zero, the method stores the listener under that UUID in mListenerMap. A zero
 * return is instead reported at once with error 4100. TUDCOnResult picks the listener type from
 * resultFlag, calls its success or error method, and removes the entry. getEmailCode,
 * onCheckVerifyCode and onSetupPassword also share mHttpHandle and start a request only while it
 * is 0, and every reply resets it.
 */
package com.telnovel.tudcsdk.login.model;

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

public class FindPwModel implements IFindPwModel, TUDCHttpResultListener {

    private final String TAG = FindPwModel.class.getSimpleName();

    /**
     * Handle of the guarded request in flight, or 0 when none is pending. It is set by
     * getEmailCode, onCheckVerifyCode and onSetupPassword, and cleared by every reply, whichever
     * request that reply answers.
     */
    private int mHttpHandle = 0;
    private TUDCCenter tudcCenter;
    private HashMap mListenerMap;

    public FindPwModel() {
        tudcCenter = MidCoreWrapper.getTUDCInstance();
        mListenerMap = new HashMap();
    }

    @Override
    public void TUDCOnResult(int httpHandle, int resultFlag, int errorId, String errorDescription, int httpCode, Object result, Object user_data) {
        // Reset before anything else so the guarded methods can issue again. This happens for
        // every flag, including replies to the unguarded methods.
        mHttpHandle = 0;
        LogUtils.i(TAG, "FindPwModel: TUDCOnResult httpHandle =" + httpHandle +
                " flag=" + resultFlag +
                " code=" + errorId +
                " msg=" + errorDescription +
                " result:" + result +
                " user_data:" + user_data);
        // user_data carries back the UUID stored at request time. A non-String value leaves uuid
        // null, and every branch below then skips the listener.
        String uuid = null;
        if (user_data != null && user_data instanceof String) {
            uuid = (String) user_data;
        }

        // Each flag is paired with one listener type, and the map entry is cast to that type. The
        // flag must therefore match the method that registered the UUID.
        switch (resultFlag) {
            /**
             *  get email code
             */
            case 30:
                // Answers getEmailCode. Success and error each notify the listener once and then
                // drop its entry.
                if (errorId == 0) {
                    if (!TextUtils.isEmpty(uuid)) {
                        ((TudcInnerListener.GetTudcEmaiCodeListener) mListenerMap.get(uuid)).
                                onGetTudcEmaiCodeCompleled();

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                } else {
                    if (!TextUtils.isEmpty(uuid)) {
                        // Error 4098 is replaced by the localized request_error text when an
                        // application context exists. Other errors pass the server's description
                        // through.
                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        ((TudcInnerListener.GetTudcEmaiCodeListener) mListenerMap.get(uuid)).
                                onGetTudcEmaiCodeError(errorId, errorDescription);

                        // clear current session
                        mListenerMap.remove(uuid);
                    }

                }
                break;
            // Flag 29 is routed to a GetTudcSMSCodeListener. It follows the same success,
            // localized-error and cleanup steps as flag 30.
            case 29:
                if (errorId == 0) {
                    if (!TextUtils.isEmpty(uuid)) {
                        ((TudcInnerListener.GetTudcSMSCodeListener) mListenerMap.get(uuid)).
                                onGetTudcSMSCodeSuccess();

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                } else {
                    if (!TextUtils.isEmpty(uuid)) {
                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        ((TudcInnerListener.GetTudcSMSCodeListener) mListenerMap.get(uuid)).
                                onGetTudcSMSCodeError(errorId, errorDescription);

                        // clear current session
                        mListenerMap.remove(uuid);
                    }

                }
                break;
            /**
             * Check the verify code of phone
             */
            case 31:
                // Answers onCheckVerifyCode and notifies a TudcCheckVerifyCodeListener in the same
                // way.
                if (errorId == 0) {
                    if (!TextUtils.isEmpty(uuid)) {
                        ((TudcInnerListener.TudcCheckVerifyCodeListener) mListenerMap.get(uuid)).
                                onCheckVerifyCodeSuccess();

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                } else {
                    if (!TextUtils.isEmpty(uuid)) {
                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        ((TudcInnerListener.TudcCheckVerifyCodeListener) mListenerMap.get(uuid)).
                                onCheckVerifyCodeError(errorId, errorDescription);

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                }
                break;
            /**
             *  check the verify code of email
             */
            case 32:
                // Answers onCheckVerifyEmailCode, whose request is not guarded by mHttpHandle.
                if (errorId == 0) {
                    if (!TextUtils.isEmpty(uuid)) {
                        ((TudcInnerListener.TudcCheckVerifyEmailCodeListener) mListenerMap.get(uuid)).
                                onCheckVerifyEmailCodeSuccess();

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                } else {
                    if (!TextUtils.isEmpty(uuid)) {
                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        ((TudcInnerListener.TudcCheckVerifyEmailCodeListener) mListenerMap.get(uuid)).
                                onCheckVerifyEmailCodeError(errorId, errorDescription);

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                }
                break;
            // Flag 24 answers onPasswordVerify and goes to a TudcPasswordVerifyListener.
            case 24:
                if (errorId == 0) {
                    if (!TextUtils.isEmpty(uuid)) {
                        ((TudcInnerListener.TudcPasswordVerifyListener) mListenerMap.get(uuid)).
                                onPasswordVerifySuccess();

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                } else {
                    if (!TextUtils.isEmpty(uuid)) {
                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        ((TudcInnerListener.TudcPasswordVerifyListener) mListenerMap.get(uuid)).
                                onPasswordVerifyError(errorId, errorDescription);

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                }
                break;
            // Flag 25 answers onPasswordModify and goes to a TudcPasswordModifyListener.
            case 25:
                if (errorId == 0) {
                    if (!TextUtils.isEmpty(uuid)) {
                        ((TudcInnerListener.TudcPasswordModifyListener) mListenerMap.get(uuid)).
                                onPasswordModifySuccess();

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                } else {
                    if (!TextUtils.isEmpty(uuid)) {
                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        ((TudcInnerListener.TudcPasswordModifyListener) mListenerMap.get(uuid)).
                                onPasswordModifyError(errorId, errorDescription);

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                }
                break;
            // Flag 26 answers onSetupPassword, the reset request, and reports success through
            // onPasswordResetCompleled.
            case 26:
                if (errorId == 0) {
                    if (!TextUtils.isEmpty(uuid)) {
                        ((TudcInnerListener.TudcPasswordResetListener) mListenerMap.get(uuid)).
                                onPasswordResetCompleled();

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                } else {
                    if (!TextUtils.isEmpty(uuid)) {
                        if (4098 == errorId && Tudcsdk.getApplicationContext() != null) {
                            errorDescription = Tudcsdk.getApplicationContext().getResources().getString(R.string.request_error);
                        }
                        ((TudcInnerListener.TudcPasswordResetListener) mListenerMap.get(uuid)).
                                onPasswordResetError(errorId, errorDescription);

                        // clear current session
                        mListenerMap.remove(uuid);
                    }
                }
                break;
            // Other flags only reset mHttpHandle and are logged.
            default:
                break;
        }
    }

    @Override
    public void getEmailCode(String email, String token, int type, String user_data, Object extra, TudcInnerListener.GetTudcEmaiCodeListener listener) {
        String uuid = UUID.randomUUID().toString();
        // While a guarded request is in flight, the method returns without starting a request or
        // notifying the listener.
        if (mHttpHandle == 0) {
            // The returned handle doubles as the busy marker. A 0 return means the request did not
            // start, so the guard stays open and error 4100 is reported at once.
            mHttpHandle = tudcCenter.TUDCGetEMailCode(email, type, uuid, this);
            if (mHttpHandle == 0) {
                if (listener != null) {
                    listener.onGetTudcEmaiCodeError(4100, "");
                }
            } else {
                mListenerMap.put(uuid, listener);
            }
        }
    }


    @Override
    public void onCheckVerifyCode(String phone, String phone_cc_code, String verifyCode, String token, int auth_type, Object extra, TudcInnerListener.TudcCheckVerifyCodeListener listener) {
        String uuid = UUID.randomUUID().toString();
        // Guarded like getEmailCode, so this call is skipped without notice while another guarded
        // request is pending. In the call, the country code comes before the phone number.
        if (mHttpHandle == 0) {
            // The caller's verifyCode string is sent as a request argument, while the generated
            // UUID is the routing key for the reply.
            mHttpHandle = tudcCenter.TUDCCheckVerifyCode(phone_cc_code, phone, verifyCode, auth_type, uuid, this);
            if (mHttpHandle == 0) {
                if (listener != null) {
                    listener.onCheckVerifyCodeError(4100, "");
                }
            } else {
                mListenerMap.put(uuid, listener);
            }
        }
    }

    @Override
    public void onCheckVerifyEmailCode(String email, String email_code, String user_data, int auth_type, Object extra, TudcInnerListener.TudcCheckVerifyEmailCodeListener listener) {
        String uuid = UUID.randomUUID().toString();
        // Not guarded by mHttpHandle, so this request can run alongside a guarded one. Its reply
        // still resets that handle.
        int result = tudcCenter.TUDCCheckVerifyEmailCode(email, email_code, auth_type, uuid, this);
        if (result == 0) {
            if (listener != null) {
                listener.onCheckVerifyEmailCodeError(4100, "");
            }
        } else {
            mListenerMap.put(uuid, listener);
        }
    }

    @Override
    public void onSetupPassword(String account, String new_password, String captcha, String phone_cc_code, int type, String after_complete_url, Object extra, TudcInnerListener.TudcPasswordResetListener listener) {
        // Guarded like getEmailCode, so a busy handle makes the call do nothing. The UUID is
        // generated only once the guard passes.
        if (mHttpHandle == 0) {
            String uuid = UUID.randomUUID().toString();
            mHttpHandle = tudcCenter.TUDCPasswordReset(account, phone_cc_code, new_password, captcha,
                    type, uuid, this);
            if (mHttpHandle == 0) {
                if (listener != null) {
                    listener.onPasswordResetError(4100, "");
                }
            } else {
                mListenerMap.put(uuid, listener);
            }
        }
    }

    @Override
    public void onPasswordModify(String tudcID, String password, String new_password, Object extra, TudcInnerListener.TudcPasswordModifyListener listener) {
        String uuid = UUID.randomUUID().toString();
        // Unguarded. Only the current password, the new password and the routing key reach the
        // request.
        int result = tudcCenter.TUDCPasswordModify(password, new_password, uuid, this);
        if (result == 0) {
            if (listener != null) {
                listener.onPasswordModifyError(4100, "");
            }
        } else {
            mListenerMap.put(uuid, listener);
        }
    }

    @Override
    public void onPasswordVerify(String tudcID, String password, Object extra, TudcInnerListener.TudcPasswordVerifyListener listener) {
        String uuid = UUID.randomUUID().toString();
        // Unguarded. Only the password and the routing key are passed to the request.
        int result = tudcCenter.TUDCPasswordVerify(password, uuid, this);
        if (result == 0) {
            if (listener != null) {
                listener.onPasswordVerifyError(4100, "");
            }
        } else {
            mListenerMap.put(uuid, listener);
        }
    }
}
